/*
 * Reports what world.towards computes from the running agent to the point given by the two numeric
 * arguments, with true as the last flag; the result is checked by newValidDouble before it is
 * returned.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _towardsxy
    extends Reporter {
  public final Object report(Context context)
      throws LogoException {
    return newValidDouble(world.towards
        (context.agent, arg0.reportDoubleValue(context),
         arg1.reportDoubleValue(context), true));
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(new int[] {3,
					    3},
				 3);
  }

  public _towardsxy() {
    super("TP");
  }

}
