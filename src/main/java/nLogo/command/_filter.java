package nLogo.command;

import nLogo.agent.LogoList;
import nLogo.nvm.Context;

/**
 * Reports a new list of the elements of arg1 for which arg0 is true; each element is bound to
 * args[varIndex] before arg0 runs.
 */
public final class _filter
extends Reporter
{
	private int varIndex;

	public final Object report( Context context )
		throws LogoException
	{
		LogoList list = arg1.reportList( context );
		LogoList results = new LogoList();
		for( int i = 0 ; i < list.size() ; i++ )
		{
			// bind the current element to the reporter's variable
			context.activation.args[ varIndex ] = list.elementAt( i );
			if( arg0.reportBooleanValue( context ) )
				results.addElement( list.elementAt( i ) );
		}
			
		// If the new list is the same size as the old one, we can just return the original one
		return ( results.size() == list.size() ) ? list : results;
	}	

	public final void setVarIndex( int varIndex )
	{ this.varIndex = varIndex; }
	
	public final Syntax getSyntax()
	{
		int[] right = { 4096, 16 };
		return Syntax.reporterSyntax( right, 16 );
	}

	public _filter()
	{ super("OTP"); }
	
}
