/*
 * Reports the floored remainder of two numbers. It throws on a zero divisor and reports an Integer
 * only when both operands are Integers.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _mod extends Reporter {
    // floored modulo: the result takes the sign of the divisor
    public final Object report(Context context) throws LogoException {
        Number n1 = arg0.reportNumber(context);
        Number n2 = arg1.reportNumber(context);
        double d2 = n2.doubleValue();
        // Checked before dividing, so d1/d2 never sees a zero divisor.
        if (d2 == 0.0) {
            throw new LogoException
                (this, "division by zero");
        }
        double d1 = n1.doubleValue();
        // Example: -7 mod 3 gives floor(-2.33) = -3 and -7 - (-9) = 2, while 7 mod -3 gives 7 - 9
        // = -2.
        double mod = d1 - (nLogo.util.StrictMath.floor(d1/d2) * d2);
        validDouble(mod);
        // With two Integer operands, mod is a whole number, so the cast keeps its value.
        return (n1 instanceof Integer && n2 instanceof Integer) ?
            (Object) Utils.reuseInteger((int) mod) : new Double(mod);
    }
    public final Syntax getSyntax() {
        int left = 3;
        int[] right = {3};
        int ret = 3;
        int precedence = 8;
        return Syntax.reporterSyntax(left, right, ret, precedence);
    }
    public _mod() {
        super("OTP");
    }
}
