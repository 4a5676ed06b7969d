/*
 * Reports what world.towards computes from the running agent to the point given by the two numeric
 * arguments, with false as the last flag unlike _towardsxy; the result is checked by
 * newValidDouble.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _towardsxynowrap
    extends Reporter {
  public final Object report(Context context)
      throws LogoException {
    return newValidDouble(world.towards
        (context.agent, arg0.reportDoubleValue(context),
	 arg1.reportDoubleValue(context), false));
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(new int[] {3,
					    3},
				 3);
  }

  public _towardsxynowrap() { super("TP"); }
}
