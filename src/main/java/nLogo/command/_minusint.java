/*
 * Subtracts a number from a constant int, or the constant from the number, as built by
 * _minus.optimize2. The flag says whether the constant was the left operand, and the input's type
 * picks int or double arithmetic.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _minusint extends Reporter {
    public final Object report(Context context) throws LogoException {
        Number n = arg0.reportNumber(context);
        // An Integer input keeps the result an int. Other inputs go through newValidDouble, so
        // constant 10 with the flag true and input 2.5 gives 7.5.
        if (n instanceof Integer) {
            if (intIsFirstArg) {
                return Utils.reuseInteger(constint - n.intValue());
            } else {
                return Utils.reuseInteger(n.intValue() - constint);
            }
        } else {
            if (intIsFirstArg) {
                return newValidDouble(constint - n.doubleValue());
            } else {
                return newValidDouble(n.doubleValue() - constint);
            }
        }
    }
    public final String toString() {
        // Shows the constant and the flag after the base description.
        return super.toString() + "(" + constint + "," + intIsFirstArg + ")";
    }
    public final Syntax getSyntax() {
        int[] right = {3};
        int ret = 3;
        return Syntax.reporterSyntax(right, ret);
    }
    public _minusint(int constint, boolean intIsFirstArg, Instruction original) {
        super(original.agentClassString());
        token(original.token());
        this.constint = constint;
        this.intIsFirstArg = intIsFirstArg;
    }
    final int constint;
    final boolean intIsFirstArg;
}
