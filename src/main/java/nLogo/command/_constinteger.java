/*
 * Reports an Integer fixed when the code is compiled; report and value() both return the one
 * object the constructor was given.
 */
package nLogo.command;

import nLogo.nvm.Context;

/**
 * A Integer written in the code.
 */
public final class _constinteger extends Reporter implements iConstant {
    public final Integer value;

    public final Object value() {
        return value;
    }

    public final Object report(Context context) {
        return value;
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(1);
    }

    /**
     * The Integer is added in Logo form after the instruction's own text.
     */
    public final String toString() {
        return super.toString() + "(" + nLogo.agent.Dump.logoObject(value, true) + ")";
    }

    public _constinteger(Integer value) {
        super("OTP");
        this.value = value;
    }
}
