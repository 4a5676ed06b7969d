/*
 * Reports the logical negation of a boolean argument.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _not extends Reporter {
    public final Object report(Context context) throws LogoException {
        boolean b1 = arg0.reportBooleanValue(context);
        return b1 ? Boolean.FALSE : Boolean.TRUE;
    }
    public final Syntax getSyntax() {
        int[] right = {4};
        int ret = 4;
        return Syntax.reporterSyntax(right, ret);
    }
    public _not() {
        super("OTP");
    }

    /**
     * Builds a replacement instance from another reporter, copying its agent class string and
     * token.
     */
    public _not(Reporter original) {
        super(original.agentClassString());
        token(original.token());
    }
}
