/*
 * Reports the colour number that Color.getnLogoColor computes from three numeric arguments, each
 * read as a float in left-to-right order, passed through newValidDouble.
 */
package nLogo.command;

import nLogo.agent.Color;
import nLogo.nvm.Context;

public final class _hsb
extends Reporter
{
	public final Object report( Context context )
		throws LogoException
	{
		return newValidDouble
			( Color.getnLogoColor
				( arg0.reportFloatValue( context ),
				  arg1.reportFloatValue( context ),
				  arg2.reportFloatValue( context ) ) );
	}
	
	public final Syntax getSyntax()
	{
		int[] right = { 3, 3, 3 };
		int ret = 3;
		return Syntax.reporterSyntax( right, ret );
	}
	
	public _hsb()
	{ super("OTP"); }
	
}
