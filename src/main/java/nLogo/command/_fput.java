/*
 * Reports the list argument with the first argument put in front, using cloneAndPushFront; for
 * example, 1 and [2 3] give [1 2 3].
 */
package nLogo.command;

import nLogo.agent.LogoList;
import nLogo.nvm.Context;

public final class _fput
extends Reporter
{
	public final Object report( Context context )
		throws LogoException
	{
		Object elt = arg0.report( context );
		LogoList list = arg1.reportList( context );
		return list.cloneAndPushFront(elt);
	}

	public final Syntax getSyntax()
	{
		int[] right = { 1023, 16 };
		return Syntax.reporterSyntax( right, 16 );
	}
	
	public _fput()
	{ super("OTP"); }
	
}
