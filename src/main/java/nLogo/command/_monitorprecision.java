/*
 * Rounds a monitor's value to a number of decimal places with Utils.approximate. Values that are
 * not numbers pass through unchanged.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _monitorprecision extends Reporter {
    public final Object report(Context context) throws LogoException {
        Object value = arg0.report(context);
        // The places argument is evaluated even when the value turns out not to be a number.
        int numberOfPlaces = arg1.reportIntValue(context);
        if (value instanceof Number) {
            double n = ((Number) value).doubleValue();
            double result = Utils.approximate(n, numberOfPlaces);
            validDouble(result);
            // integer inputs, or zero or fewer places, report an integer
            if (numberOfPlaces > 0 && !(value instanceof Integer)) {
                return new Double(result);
            } else {
                // rint is applied before the cast, so a whole result already held as a double is
                // not truncated.
                return Utils.reuseInteger((int) nLogo.util.StrictMath.rint(result));
            }
        } else {
            return value;
        }
    }
    public final Syntax getSyntax() {
        int[] right = {1023, 3};
        int ret = 3;
        return Syntax.reporterSyntax(right, ret);
    }
    public _monitorprecision() {
        super("O");
    }
}
