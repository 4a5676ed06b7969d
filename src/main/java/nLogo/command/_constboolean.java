/*
 * Reports a Boolean fixed when the code is compiled; report ignores the context and returns the
 * same object that value() hands out through iConstant.
 */
package nLogo.command;

import nLogo.nvm.Context;

/**
 * A Boolean written in the code.
 */
public final class _constboolean extends Reporter implements iConstant {
    public final Boolean value;

    public final Object value() {
        return value;
    }

    public final Object report(Context context) {
        return value;
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(4);
    }

    /**
     * The value is added in Logo form after the instruction's own text.
     */
    public final String toString() {
        return super.toString() + "(" + nLogo.agent.Dump.logoObject(value, true) + ")";
    }

    public _constboolean(Boolean value) {
        super("OTP");
        this.value = value;
    }
}
