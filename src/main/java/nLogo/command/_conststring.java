/*
 * Reports a String fixed when the code is compiled; report and value() both return the one object
 * the constructor was given.
 */
package nLogo.command;

import nLogo.nvm.Context;

/**
 * A String written in the code.
 */
public final class _conststring extends Reporter implements iConstant {
    public final String value;

    public final Object value() {
        return value;
    }

    public final Object report(Context context) {
        return value;
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(8);
    }

    /**
     * The string is written in Logo form after the instruction's own text.
     */
    public final String toString() {
        return super.toString() + "(" + nLogo.agent.Dump.logoObject(value, true) + ")";
    }

    public _conststring(String value) {
        super("OTP");
        this.value = value;
    }
}
