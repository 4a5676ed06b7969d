/*
 * Reports a Double fixed when the code is compiled; each run returns the same object, which
 * value() also gives out through iConstant.
 */
package nLogo.command;

import nLogo.nvm.Context;

/**
 * A Double written in the code.
 */
public final class _constfloat extends Reporter implements iConstant {
    public final Double value;

    public final Object value() {
        return value;
    }

    public final Object report(Context context) {
        return value;
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(2);
    }

    /**
     * Shows the number in Logo form after the instruction's own text.
     */
    public final String toString() {
        return super.toString() + "(" + nLogo.agent.Dump.logoObject(value, true) + ")";
    }

    public _constfloat(Double value) {
        super("OTP");
        this.value = value;
    }
}
