package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _mult extends Reporter {
    public final Object report(Context context) throws LogoException {
        Number n1 = arg0.reportNumber(context);
        Number n2 = arg1.reportNumber(context);
        // Two Integers give an integer product while it fits an int. Any other mix, or a larger
        // product, goes through newValidDouble.
        if (n1 instanceof Integer && n2 instanceof Integer) {
            long product = (long) n1.intValue() * n2.intValue();
            if (product == (int) product)
                return Utils.reuseInteger((int) product);
        }
        return newValidDouble(n1.doubleValue() * n2.doubleValue());
    }
    public final Syntax getSyntax() {
        int left = 3;
        int[] right = {3};
        int ret = 3;
        int precedence = 8;
        return Syntax.reporterSyntax(left, right, ret, precedence);
    }
    public _mult() {
        super("OTP");
    }
}
