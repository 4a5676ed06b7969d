/*
 * Subtracts a number from a constant double, or the constant from the number, as built by
 * _minus.optimize2. The flag records which side of the minus the constant was on, and every result
 * goes through newValidDouble.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _minusfloat
            extends Reporter {
    public final Object report(Context context)
                throws LogoException {
        Number n = arg0.reportNumber(context);
        // True when the constant was the left operand. So 2.5 - x with x = 1 gives 1.5.
        if (numIsFirstArg) {
            return newValidDouble(constdouble - n.doubleValue());
        }
        else {
            return newValidDouble(n.doubleValue() - constdouble);
        }
    }
    public final String toString() {
        // Appends the constant and the flag, which tells two rewritten subtractions apart.
        return super.toString() + "("
            + constdouble + "," + numIsFirstArg + ")";
    }
    public final Syntax getSyntax() {
        int[] right = {3};
        int ret = 3;
        return Syntax.reporterSyntax(right, ret);
    }
    public _minusfloat(double constdouble, boolean numIsFirstArg,
                Instruction original) {
        super(original.agentClassString());
        token(original.token());
        this.constdouble = constdouble;
        this.numIsFirstArg = numIsFirstArg;
    }
    /**
     * Both fields are fixed by the constructor from the operands _minus found.
     */
    final double constdouble;
    final boolean numIsFirstArg;
}
