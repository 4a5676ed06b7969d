/*
 * Reports the floor of a number. A Double is floored and cast to int, so 2.7 gives 2 and -2.3
 * gives -3; any other Number is returned unchanged.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _floor
extends Reporter
{
	public final Object report( Context context )
		throws LogoException
	{
		Number n = arg0.reportNumber( context );
		if (n instanceof Double) {
			double d = n.doubleValue();
			int result = (int)nLogo.util.StrictMath.floor( d );
			return Utils.reuseInteger(result);
		}
		else {
			return n;
		}
	}

	public final Syntax getSyntax()
	{
		int[] right = { 3 };
		return Syntax.reporterSyntax( right, 3 );
	}
	
	public _floor()
	{ super("OTP"); }

}
