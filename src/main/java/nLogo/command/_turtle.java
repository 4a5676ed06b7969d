/*
 * Looks up a turtle by its numeric id and reports it, or reports nobody when the world has no
 * turtle with that id.
 */
package nLogo.command;

import nLogo.agent.Nobody;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _turtle
    extends Reporter {
  public final Object report(Context context)
      throws LogoException {
    double idDouble = arg0.reportDoubleValue(context);
    int id = (int) idDouble;
    // Fractional ids are rejected: 3.5 casts to 3, which differs from 3.5, so it throws, while 3.0
    // passes.
    if (id != idDouble) {
      throw new LogoException(this, idDouble + " is not an integer");
    }
    Turtle turtle = world.getTurtle(id);
    if (turtle != null) {
      return turtle;
    }
    return Nobody.nobody;
  }
  
  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(new int[] {3},
                                 384);
  }
  
  public _turtle() {
    super("OTP");
  }

}
