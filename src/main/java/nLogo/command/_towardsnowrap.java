/*
 * Reports what world.towards computes from the running agent to the argument agent, passing false
 * as the last flag where _towards passes true, and checks the result with newValidDouble.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _towardsnowrap extends Reporter {
  public final Object report(Context context) throws LogoException {
    return newValidDouble
      (world.towards(context.agent, arg0.reportAgent(context), false));
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(new int[] {768},
        3);
  }

  public _towardsnowrap() { super("TP"); }
}
