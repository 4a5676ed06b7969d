/*
 * Reports a list fixed when the code is compiled; value() gives the same list through iConstant.
 */
package nLogo.command;

import nLogo.agent.LogoList;
import nLogo.nvm.Context;

/**
 * A list written in the code.
 */
public final class _constlist extends Reporter implements iConstant {
    public final LogoList value;

    public final Object value() {
        return value;
    }

    /**
     * Every run reports this one LogoList object, not a copy of it.
     */
    public final Object report(Context context) {
        return value;
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(16);
    }

    /**
     * The list is shown in Logo form after the instruction's own text.
     */
    public final String toString() {
        return super.toString() + "(" + nLogo.agent.Dump.logoObject(value, true) + ")";
    }

    public _constlist(LogoList value) {
        super("OTP");
        this.value = value;
    }
}
