package nLogo.command;

import nLogo.nvm.Context;

/**
 * An input of the procedure, or the element that foreach or filter is at (?): the compiler
 * gives it its slot in the activation.
 */
public final class _procedurevariable extends Reporter {
    public int vn;
    public final String name;

    public final Object report(Context context) {
        // This reads the slot of the current activation. vn is not final, so the slot it reads can
        // be changed.
        return context.activation.args[vn];
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(1023);
    }

    public final String toString() {
        return super.toString() + "(" + name + ")";
    }

    public _procedurevariable(int vn, String name) {
        super("OTP");
        this.vn = vn;
        this.name = name;
    }
}
