/*
 * Feeds each Number element of a list into the current graph's histogram between beginHistogram
 * and endHistogram, skipping non-numbers. An empty list yields an empty histogram.
 */
package nLogo.command;

import nLogo.agent.LogoList;
import nLogo.nvm.Context;
import nLogo.window.graphing.GraphWidget;

public final class _histogramlist
extends Command
{
	public final void perform( Context context )
		throws LogoException
	{
		LogoList list = arg0.reportList( context );
		GraphWidget graph =	nle.graphManager.currentGraph();
		graph.beginHistogram();
		for( int i = 0 ; i < list.size() ; i++ )
		{
			Object obj = list.elementAt( i );
			if( obj instanceof Number )
				graph.nextHistogramValue( ( ( Number )obj ).doubleValue() );
		}
		graph.endHistogram();
		context.ip++;
	}
	
	public final Syntax getSyntax()
	{
		int[] right = { 16 };
		return Syntax.commandSyntax( right );
	}

	public _histogramlist()
	{ super(false, "OTP"); }
	
}
