/*
 * Reports the first element of a list, or the first character of a string. An empty list or string
 * raises a LogoException, and any other type raises an ArgumentTypeException.
 */
package nLogo.command;

import nLogo.agent.LogoList;
import nLogo.nvm.Context;

public final class _first
extends Reporter
{
	public final Object report( Context context )
		throws LogoException
	{
		Object obj = arg0.report( context );
		if( obj instanceof LogoList )
		{
			LogoList list = ( LogoList )obj;
			if( list.size() == 0 )
				throw new LogoException( this, "list is empty" );
			return list.elementAt( 0 );
		}
		else if( obj instanceof String )
		{
			String string = ( String )obj;
			if( string.length() == 0 )
				throw new LogoException( this, "string is empty" );
			// substring keeps the result a String, so "abc" gives "a" rather than a char.
			return string.substring( 0, 1 );
		}
		else
			throw new ArgumentTypeException( this, 24, obj );
	}
	
	public final Syntax getSyntax()
	{
		int[] right = { 24 };
		int ret = 1023;
		return Syntax.reporterSyntax( right, ret );
	}
	
	public _first()
	{ super("OTP"); }
	
}
