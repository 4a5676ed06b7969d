/*
 * Computes the sample variance of the numbers in a list, skipping any element that is not a
 * number, in two passes: the first finds the mean, the second sums the squared deviations from it.
 */
package nLogo.command;

import nLogo.agent.Dump;
import nLogo.agent.LogoList;
import nLogo.nvm.Context;

public final class _variance extends Reporter{
    public final Object report(Context context)
            throws LogoException {
        LogoList list = arg0.reportList(context);
        int listSize = list.size();
        double sum = 0;
        double badElts = 0;
        for (int i = 0; i < listSize; i++) {
            Object elt = list.elementAt(i);
            if (elt instanceof Number) {
                sum = sum + ((Number) elt).doubleValue();
            } else {
                badElts++;
            }
        }
        // With fewer than two numbers the divisor below would be zero, so it throws; for example,
        // [5 "a"] has only one number.
        if(listSize-badElts < 2)throw new LogoException(this,"can't find the variance of a list without at least two numbers: "+
                Dump.logoObject(list));
        // For example, [1 2 3 "x"] has 3 numbers with sum 6, so the mean is 2; the squared
        // deviations are 1 + 0 + 1 = 2, and the variance is 2 / 2 = 1.
        double mean = sum / (listSize-badElts);
        double squareOfDifference = 0;
        for(int i=0;i<listSize;i++){
            Object elt = list.elementAt(i);
            if(elt instanceof Number){
                squareOfDifference = squareOfDifference + nLogo.util.StrictMath.pow(((Number) elt).doubleValue() - mean,2);
            }
        }
        // sample variance over the numeric elements only
        return newValidDouble(squareOfDifference/(listSize-badElts-1));
    }
    public final Syntax getSyntax(){
        return Syntax.reporterSyntax(new int[] {16}, 3);
    }
    public _variance() { super("OTP"); }
}
