package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _plus extends Reporter {
    public final Object report(Context context) throws LogoException {
        Number n1 = arg0.reportNumber(context);
        Number n2 = arg1.reportNumber(context);
        // The result stays an Integer only when both operands are Integers.
        if (n1 instanceof Integer && n2 instanceof Integer)
            return Utils.reuseInteger(n1.intValue() + n2.intValue());
        return newValidDouble(n1.doubleValue() + n2.doubleValue());
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(3, new int[] { 3 }, 3, 7);
    }

    public _plus() {
        super("OTP");
    }
}
