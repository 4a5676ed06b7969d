/*
 * Reports how many agents the agent set from its one input holds; Utils.reuseInteger turns that
 * count into the Integer that is reported.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _count extends Reporter {
    public final Object report(Context context) throws LogoException {
        return Utils.reuseInteger(arg0.reportAgentSet(context).count());
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(new int[] { 96 }, 1);
    }

    public _count() {
        super("OTP");
    }
}
