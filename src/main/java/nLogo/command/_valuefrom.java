/*
 * Evaluates the reporter block arg1 with the argument agent as the running agent, in a new
 * evaluation context made from the current one, and reports its value.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _valuefrom
    extends Reporter {
  public final Object report(Context context)
      throws LogoException {
    return context.makeEvaluationContext().evaluateReporter(arg0.reportAgent(context), arg1);
  }
  
  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(new int[] {768,
                                         28672},
    1023);
  }
  
  public _valuefrom() {
    super("OTP", "?");
  }
}
