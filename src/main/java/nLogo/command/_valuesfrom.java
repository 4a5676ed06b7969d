/*
 * Evaluates the reporter block arg1 once for each agent in the argument agentset and reports the
 * results as a list in the set's enumeration order.
 */
package nLogo.command;

import java.util.Enumeration;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.agent.LogoList;
import nLogo.nvm.Context;

public final class _valuesfrom
    extends Reporter {
  public final Object report(Context context)
      throws LogoException {
    AgentSet sourceset = arg0.reportAgentSet(context);
    // An empty agentset yields an empty list.
    LogoList result = new LogoList();
    // A single evaluation context is made and reused for every agent, instead of one per agent.
    Context freshContext = context.makeEvaluationContext();
    for (Enumeration en = sourceset.elements(); en.hasMoreElements(); ) {
      Agent agent = (Agent)en.nextElement();
      
      result.addElement(freshContext.evaluateReporter(agent,arg1));
    }
    return result;
  }
  
  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(new int[] {96,
                                         28672},
                                 16);
  }
  
  public _valuesfrom() {
    super("OTP", "?");
  }
}
