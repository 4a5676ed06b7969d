/*
 * Reports whether two values differ under Utils.recursivelyEqual. optimize2 turns a comparison of
 * a count with the integer 0, on either side, into _any or _anywith.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _notequal extends Reporter {
    public final Object report(Context context) throws LogoException {
        Object o1 = arg0.report(context);
        Object o2 = arg1.report(context);
        return Utils.recursivelyEqual(o1, o2) ? Boolean.FALSE : Boolean.TRUE;
    }
    public final Syntax getSyntax() {
        int left = 1023;
        int[] right = {1023};
        int ret = 4;
        int precedence = 5;
        return Syntax.reporterSyntax(left, right, ret, precedence);
    }
    public final Object[] optimize2(Reporter reporter1, Object[] subargs1,
                                    Reporter reporter2, Object[] subargs2) {
        // Matches count X != 0 and 0 != count X, but only for the integer constant 0.
        if ((reporter1 instanceof _count &&
                      reporter2 instanceof _constinteger &&
                 ((_constinteger) reporter2).value.intValue() == 0) ||
                 (reporter2 instanceof _count &&
                    reporter1 instanceof _constinteger &&
                 ((_constinteger) reporter1).value.intValue() == 0)) {
            _any any = new _any(this);
            // Takes the subargs of whichever side held the count.
            Object[] subargs = reporter1 instanceof _count ? subargs1 : subargs2;
            // The count's first subarg is a pair of a reporter and its own subargs, which is
            // handed to _any's optimize1 for a further rewrite.
            Reporter subsubarg1 = (Reporter) ((Object[]) subargs[0])[0];
            Object[] subopt = any.optimize1
                            (subsubarg1, (Object[]) ((Object[]) subargs[0])[1]);
            // With no further rewrite, _any takes over the count's subargs as they stand.
            if (subopt == null) {
                return new Object[] {any, subargs};
            } else {
                return subopt;
            }
        }
        else if ((reporter1 instanceof _countwith &&
                     reporter2 instanceof _constinteger &&
                ((_constinteger) reporter2).value.intValue() == 0) ||
                (reporter2 instanceof _countwith &&
                     reporter1 instanceof _constinteger &&
                ((_constinteger) reporter1).value.intValue() == 0)) {
            _anywith anywith = new _anywith(this);
            Object[] subargs = reporter1 instanceof _countwith ? subargs1 : subargs2;
            Reporter subsubarg1 = (Reporter) ((Object[]) subargs[0])[0];
            Object[] subopt = anywith.optimize1
                            (subsubarg1, (Object[]) ((Object[]) subargs[0])[1]);
            if (subopt == null) {
                return new Object[] {anywith, subargs};
            } else {
                return subopt;
            }
        }
        // Any other pair of operands keeps the general comparison.
        return null;
    }
    public _notequal() {
        super("OTP");
    }
}
