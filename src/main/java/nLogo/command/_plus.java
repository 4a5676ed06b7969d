package nLogo.command;

import nLogo.agent.Dump;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _plus extends Reporter {
    public final Object report(Context context) throws LogoException {
        // Both operands are evaluated, left first, before their types are checked.
        Object o1 = arg0.report(context);
        Object o2 = arg1.report(context);
        // With a string on either side the two are joined as text.
        if (!(o1 instanceof Number) || !(o2 instanceof Number))
            return Dump.logoObject(o1) + Dump.logoObject(o2);
        Number n1 = (Number) o1;
        Number n2 = (Number) o2;
        // The result stays an Integer only when both operands are Integers.
        if (n1 instanceof Integer && n2 instanceof Integer)
            return Utils.reuseInteger(n1.intValue() + n2.intValue());
        // If either operand is not an Integer, the sum is a Double. For example, 1 + 2.5 gives
        // 3.5.
        return newValidDouble(n1.doubleValue() + n2.doubleValue());
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(11, new int[] { 11 }, 11, 7);
    }

    public _plus() {
        super("OTP");
    }
}
