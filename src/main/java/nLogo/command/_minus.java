/*
 * Reports the difference of two numbers. optimize2 rewrites the instruction when one or both
 * operands are constants: two integer constants fold into a single _constinteger, and one constant
 * makes it a _minusint or _minusfloat holding that constant.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _minus extends Reporter {
    public final Object report(Context context) throws LogoException {
        Number n1 = arg0.reportNumber(context);
        Number n2 = arg1.reportNumber(context);
        // Integer arithmetic is used only when both operands are Integers. Any mix goes through
        // doubles.
        if (n1 instanceof Integer && n2 instanceof Integer) {
            return Utils.reuseInteger(n1.intValue() - n2.intValue());
        } else {
            return new Double(n1.doubleValue() - n2.doubleValue());
        }
    }
    public final Syntax getSyntax() {
        int left = 3;
        int[] right = {3};
        int ret = 3;
        int precedence = 7;
        return Syntax.reporterSyntax(left, right, ret, precedence);
    }
    public final Object[] optimize2(Reporter arg1, Object[] subargs1,
                               Reporter arg2, Object[] subargs2) {
        // Folding: the constants 10 and 3 become _constinteger 7, which takes no subargs.
        if (arg1 instanceof _constinteger && arg2 instanceof _constinteger) {
            return new Object[] {
                new _constinteger(Utils.reuseInteger(((_constinteger) arg1).value.intValue()
                                           - ((_constinteger) arg2).value.intValue())),
                new Object[0] };
        } else if (arg2 instanceof _constinteger) {
            // Example: x - 10 becomes _minusint(10, false), whose one argument is x with its
            // subargs.
            return new Object[] {
                new _minusint(((_constinteger) arg2).value, false, this),
                new Object[] { new Object[] { arg1, subargs1 }},
            };
        } else if (arg1 instanceof _constinteger) {
            return new Object[] {
                new _minusint(((_constinteger) arg1).value, true, this),
                new Object[] { new Object[] { arg2, subargs2 }},
            };
        } else if (arg2 instanceof _constfloat) {
            return new Object[] {
                new _minusfloat(((_constfloat) arg2).value, false, this),
                new Object[] { new Object[] { arg1, subargs1 }},
            };
        } else if (arg1 instanceof _constfloat) {
            return new Object[] {
                new _minusfloat(((_constfloat) arg1).value, true, this),
                new Object[] { new Object[] { arg2, subargs2 }},
            };
        }
        // No constant operand, so no replacement is offered.
        return null;
    }
    public _minus() {
        super("OTP");
    }
}
