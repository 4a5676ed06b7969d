/*
 * Fills a histogram in the current graph with a reporter's result for each agent in the agentset,
 * evaluated through a separate evaluation context. Results that are not Numbers are skipped. An
 * empty agentset still begins and ends a histogram with no values.
 */
package nLogo.command;

import java.util.Enumeration;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.nvm.Context;
import nLogo.window.graphing.GraphWidget;

public final class _histogram
extends Command
{
	public final void perform( Context context )
		throws LogoException
	{
		AgentSet agentset = arg0.reportAgentSet( context );
		GraphWidget graph =	nle.graphManager.currentGraph();
		graph.beginHistogram();
		Context iteratedContext = context.makeEvaluationContext();
		for( Enumeration e = agentset.elements() ; e.hasMoreElements(); )
		{
			Agent agent = ( Agent )e.nextElement();
			Object obj = iteratedContext.evaluateReporter( agent, arg1 );
			if( obj instanceof Number )
				graph.nextHistogramValue( ( ( Number )obj ).doubleValue() );
		}
		graph.endHistogram();
		context.ip++;
	}
	
	public final Syntax getSyntax()
	{
		int[] right = { 96, 8192 };
		return Syntax.commandSyntax( right );
	}

	public _histogram()
	{ super(false, "OTP","?"); }
	
}
