/*
 * Reports the arithmetic mean of the numbers in a list. Elements that are not numbers are skipped,
 * and the reporter throws when no element is a number. The result is an Integer only when every
 * number was an Integer and the mean is whole. optimize1 swaps this reporter for _meanfrom when
 * its argument is a _valuesfrom, so the values never have to be gathered into a list.
 */
package nLogo.command;

import nLogo.agent.Dump;
import nLogo.agent.LogoList;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _mean extends Reporter {
    public final Object report(Context context) throws LogoException {
        LogoList list = arg0.reportList(context);
        int size = list.size();
        double sum = 0.0;
        // Holds a count; subtracting it from size gives the divisor.
        double badElts = 0.0;
        boolean allIntegers = true;
        for (int i = 0; i < size; i++) {
            Object elt = list.elementAt(i);
            if (elt instanceof Number) {
                sum += ((Number) elt).doubleValue();
                if (!(elt instanceof Integer)) {
                    allIntegers = false;
                }
            }
            else {
                badElts++;
            }
        }
        // An empty list also lands here, since both counts are zero.
        if (size == badElts) {
            throw new LogoException
                (this, "can't find the mean of a list with no numbers: "
                    + Dump.logoObject(list));
        }
        double result = sum / (size - badElts);
        // Example: [2, "a", 4] sums to 6 over 2 numbers, so the mean 3.0 is reported as Integer 3,
        // while [1, 2] gives 1.5 as a Double.
        if (allIntegers && result == nLogo.util.StrictMath.rint(result)) {
            return Utils.reuseInteger((int) result);
        } else {
            return new Double(result);
        }
    }
    public final Syntax getSyntax() {
        int[] right = {16};
        int ret = 3;
        return Syntax.reporterSyntax(right, ret);
    }
    /**
     * The new _meanfrom takes over the _valuesfrom's own subargs. Any other argument gets null,
     * offering no replacement.
     */
    public final Object[] optimize1(Reporter arg, Object[] subargs) {
        if (arg instanceof _valuesfrom) {
            return new Object[] {
                new _meanfrom(this),
                subargs
            };
        } else {
            return null;
        }
    }
    public _mean() {
        super("OTP");
    }
}
