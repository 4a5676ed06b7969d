/*
 * Reports the median of the numbers in a list. It copies the numeric elements into a new list,
 * sorts them with Sort.sortNumbers and picks the middle one, or averages the middle two. Elements
 * that are not numbers are ignored, and a list with no numbers throws.
 */
package nLogo.command;

import nLogo.agent.Dump;
import nLogo.agent.LogoList;
import nLogo.nvm.Context;
import nLogo.util.Sort;
import nLogo.util.Utils;

public final class _median extends Reporter {
    public final Object report(Context context) throws LogoException {
        LogoList list = arg0.reportList(context);
        int listSize = list.size();
        int badElts = 0;
        LogoList numList = new LogoList();
        for (int i = 0; i < listSize; i++) {
            Object elt = list.elementAt(i);
            if (elt instanceof Number) {
                numList.addElement(elt);
            }
            else {
                badElts++;
            }
        }
        LogoList sortedList = Sort.sortNumbers(numList);
        // Computed before the empty check. For 5 numbers it is 2, the third sorted value. For 4
        // numbers it is also 2, paired with index 1.
        int medianPos = (listSize - badElts) / 2;
        if (listSize - badElts == 0) {
            throw new LogoException
                (this, "can't find the median of a list with no numbers: "
                    + Dump.logoObject(list));
        }
        else if ((listSize - badElts) % 2 == 1) {
            // An odd count returns the middle element itself, so it keeps its Integer or Double
            // type.
            return sortedList.elementAt(medianPos);
        } else {
            Number middle1 = (Number) sortedList.elementAt(medianPos - 1);
            Number middle2 = (Number) sortedList.elementAt(medianPos);
            double returnVal =
                (middle1.doubleValue() + middle2.doubleValue()) / 2.0;
            // Example: sorted [1, 2, 3, 4] averages 2 and 3 to 2.5, a Double. Sorted [1, 3] gives
            // 2.0, which is reported as Integer 2.
            if (middle1 instanceof Integer &&
                middle2 instanceof Integer &&
                returnVal == nLogo.util.StrictMath.rint(returnVal)) {
                return Utils.reuseInteger((int) returnVal);
            }
            else {
                return newValidDouble(returnVal);
            }
        }
    }
    public final Syntax getSyntax() {
        int[] right = {16};
        int ret = 3;
        return Syntax.reporterSyntax(right, ret);
    }
    public _median() {
        super("OTP");
    }
}
