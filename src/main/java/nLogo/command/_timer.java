/*
 * Reports the world's timer value, boxed as a new Double on every call; the timer itself is kept
 * by the world.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _timer extends Reporter {
  public final Object report(Context context) throws LogoException {
    return new Double(world.getTimer());
  }
  
  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(3);
  }
  
  public _timer() { super("OTP"); }
}
