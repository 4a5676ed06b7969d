/*
 * Reports the world's full patch set and takes no arguments.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _patches extends Reporter {
    public final Object report(Context context)
        throws LogoException {
        return(world.patches());
    }

    public final Syntax getSyntax() {
        int[] right = {};
        int ret = 64 ;
        return Syntax.reporterSyntax(right, ret);
    }

    public _patches() {
        super("OTP");
    }
}
