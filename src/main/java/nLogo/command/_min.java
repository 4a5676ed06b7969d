/*
 * Reports the smallest number in a list, ignoring elements that are not numbers, and throws when
 * there are none. optimize1 swaps in _minfrom when the argument is a _valuesfrom.
 */
package nLogo.command;

import nLogo.agent.Dump;
import nLogo.agent.LogoList;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _min extends Reporter {
    public final Object report(Context context) throws LogoException {
        LogoList list = arg0.reportList(context);
        // The flag lets the first number seen become the winner, so no sentinel value is needed.
        boolean weHaveAWinner = false;
        double winner = 0.0;
        boolean winnerIsInteger = false;
        for (int i = 0; i < list.size(); i++) {
            Object elt = list.elementAt(i);
            if (elt instanceof Number) {
                double value = ((Number) elt).doubleValue();
                // Strict less-than keeps the earliest of equal values. So [2.0, 2] reports Double
                // 2.0, and [2, 2] with 2.0 after them reports Integer 2.
                if (!weHaveAWinner || value < winner) {
                    weHaveAWinner = true;
                    winner = value;
                    winnerIsInteger = (elt instanceof Integer);
                }
            }
        }
        if (!weHaveAWinner) {
            throw new LogoException
                (this, "can't find the minimum of a list with no numbers: "
                    + Dump.logoObject(list));
        }
        else if (winnerIsInteger) {
            // The winner was an Integer, so the cast back to int is exact.
            return Utils.reuseInteger((int) winner);
        } else {
            return new Double(winner);
        }
    }
    public final Syntax getSyntax() {
        int[] right = {16};
        int ret = 3;
        return Syntax.reporterSyntax(right, ret);
    }
    public final Object[] optimize1(Reporter arg, Object[] subargs) {
        if (arg instanceof _valuesfrom) {
            return new Object[] {
                new _minfrom(this),
                subargs
            };
        } else {
            return null;
        }
    }
    public _min() {
        super("OTP");
    }
}
