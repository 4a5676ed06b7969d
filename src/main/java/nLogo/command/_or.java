/*
 * Short-circuit boolean or: when the left operand is true it reports Boolean.TRUE without
 * evaluating the right one; otherwise it reports the right operand's Boolean.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _or extends Reporter {
    public final Object report(Context context)
        throws LogoException {
        if (arg0.reportBooleanValue(context)) return Boolean.TRUE ;
        return(arg1.reportBoolean(context)) ;
    }

    public final Syntax getSyntax() {
        int lefttypes=4 ,
        	returntypes=4 ;
        int[] right = { 4 };
        return Syntax.reporterSyntax(lefttypes, right, returntypes,
                                     4);
    }

    public _or() {
        super("OTP");
    }
    }
