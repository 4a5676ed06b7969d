/*
 * Reports what world.towards computes from the running agent to the agent given as the argument,
 * passing true as the last flag, and checks the result with newValidDouble.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _towards
    extends Reporter {
  public final Object report(Context context)
      throws LogoException {
    return newValidDouble(world.towards
        (context.agent, arg0.reportAgent(context), true));
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(new int[] {768},
        3);
  }

  public _towards() {
    super("TP");
  }

}
