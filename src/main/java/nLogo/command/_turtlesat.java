/*
 * Collects the turtles on the patch at offset (dx, dy) from the running agent into a new turtle
 * agentset and reports it.
 */
package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _turtlesat extends Reporter {
  public final Object report(Context context) throws LogoException {
    double dx = arg0.reportDoubleValue(context);
    double dy = arg1.reportDoubleValue(context);
    Patch patch = context.agent.getPatchAtOffsets(dx, dy);
    // Capacity is sized to the patch's current turtle count.
    AgentSet agentset =
        new AgentSet(Turtle.class, patch.turtlesHere.size(), false);
    // The patch's turtlesHere list is copied in index order.
    for (int i = 0; i < patch.turtlesHere.size(); i++) {
	Turtle turtle = (Turtle)patch.turtlesHere.elementAt(i);
	// Null entries in turtlesHere are skipped, so the set can hold fewer turtles than the capacity
	// it was created with.
	if (turtle != null) agentset.add(turtle);
    }
    return agentset;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax
	(new int[]{3, 3},
	 32);
  }

  public _turtlesat() { super("OTP"); }
}
