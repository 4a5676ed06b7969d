/*
 * Reports the shared NullLabel.theNullLabel object, whatever the context.
 */
package nLogo.command;

import nLogo.agent.NullLabel;
import nLogo.nvm.Context;

public final class _nolabel extends Reporter {
    public final Object report(Context context) throws LogoException {
        return NullLabel.theNullLabel;
    }
    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(1023);
    }
    public _nolabel() {
        super("OTP");
    }
}
