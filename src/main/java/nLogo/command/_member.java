/*
 * Reports whether a value is an element of a list, compared with Utils.recursivelyEqual, or
 * whether a string occurs inside another string.
 */
package nLogo.command;

import nLogo.agent.LogoList;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _member extends Reporter {
    public final Object report(Context context) throws LogoException {
        // The container is evaluated first. The value to look for is evaluated only inside a
        // branch, once the container's type is known: as any value for a list, or as a string for
        // a string.
        Object obj = arg1.report(context);
        boolean result = false;
        if (obj instanceof LogoList) {
            Object value = arg0.report(context);
            LogoList list = (LogoList) obj;
            for (int i = 0; i < list.size(); i++) {
                if (Utils.recursivelyEqual(value, list.elementAt(i))) {
                    result = true;
                    break;
                }
            }
        }
        else if (obj instanceof String) {
            String string = (String) obj;
            String elt = arg0.reportString(context);
            // A plain substring search. An empty search string is found at index 0, so it reports
            // true.
            if (string.indexOf(elt) != -1) {
                result = true;
            }
        }
        else {
            // Any container other than a list or a string is rejected.
            throw new ArgumentTypeException(this, 24, obj);
        }
        return result ? Boolean.TRUE : Boolean.FALSE;
    }
    public final Syntax getSyntax() {
        int[] right = {1023, 24};
        int ret = 4;
        return Syntax.reporterSyntax(right, ret);
    }
    public _member() {
        super("OTP");
    }
}
