/*
 * Reports the patch at absolute coordinates given as two numbers, and rejects any pair that names
 * no patch. Each coordinate is checked first for being a whole number and then for lying within
 * plus or minus the screen edge, x before y.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _patch extends Reporter {
    public final Object report(Context context)
        throws LogoException {
        double pxcorDouble = arg0.reportDoubleValue(context);
        double pycorDouble = arg1.reportDoubleValue(context);
        int pxcor = (int) pxcorDouble;
        int pycor = (int) pycorDouble;
        // Truncation exposes fractions. For example, 2.5 becomes 2, which differs from 2.5, so the
        // error cites 2.5. With a screen edge of 10, an x of 11 passes this test and fails the
        // next one.
        if (pxcor != pxcorDouble) {
            throw new LogoException(this,"there is no patch with the PXCOR of " + pxcorDouble);
        }
        if (nLogo.util.StrictMath.abs(pxcor) > world.screenEdgeX()) {
            throw new LogoException(this,"there is no patch with the PXCOR of " + pxcor);
        }
        if (pycor != pycorDouble) {
            throw new LogoException(this,"there is no patch with the PYCOR of " + pycorDouble);
        }
        if (nLogo.util.StrictMath.abs(pycor) > world.screenEdgeY()) {
            throw new LogoException(this,"there is no patch with the PYCOR of " + pycor);
        }
        return(world.fastGetPatchAt(pxcor, pycor));
    }

    public final Syntax getSyntax() {
        int[] right = {3, 3};
        int ret = 512 ;
        return Syntax.reporterSyntax(right, ret);
    }

    public _patch() {
        super("OTP");
    }
}
