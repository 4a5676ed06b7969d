/*
 * A constant reporter whose value is always the single Nobody.nobody object.
 */
package nLogo.command;

import nLogo.agent.Nobody;
import nLogo.nvm.Context;

public final class _nobody extends Reporter implements iConstant {

    /**
     * value() and report return the same object, so the constant does not depend on any context.
     */
    public final Object value() {
        return Nobody.nobody;
    }

    public final Object report(Context context)
            throws LogoException {
        return Nobody.nobody;
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(128);
    }

    public _nobody() {
        super("OTP");
    }
}
