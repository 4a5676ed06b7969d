/*
 * Reports a new agentset of the turtles on the running agent's patch; a turtle uses the patch it
 * stands on, and any other agent is taken to be the patch itself.
 */
package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _turtleshere
    extends Reporter {
  public final Object report(Context context) throws LogoException {
    Patch patch = null;
    // An agentTypeBit of 2 sends the agent down the Turtle cast; every other agent is cast
    // straight to Patch.
    if(context.agent.agentTypeBit == 2){
      Turtle turtle = (Turtle)context.agent;
      patch = turtle.getPatchHere();
    }
    else{
      patch = (Patch)context.agent;
    }
    // Capacity matches the current turtle count.
    AgentSet agentset =
        new AgentSet(Turtle.class, patch.turtlesHere.size(), false);
    for (int i = 0; i < patch.turtlesHere.size(); i++) {
	// Unlike _turtlesat, entries are added without a null check.
	agentset.add((Turtle)patch.turtlesHere.elementAt(i));
    }
    return agentset;
  }
  
   public final Syntax getSyntax() {
     return Syntax.reporterSyntax(32);
   }
  
  public _turtleshere() { super("TP"); }
}
