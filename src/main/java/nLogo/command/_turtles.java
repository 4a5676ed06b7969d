/*
 * Reports the world's turtle set exactly as world.turtles returns it, with no filtering.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _turtles extends Reporter {
  public final Object report(Context context) throws LogoException {
    return world.turtles();
  }
  
  
  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(32);
  }
  
  public _turtles() { super("OTP"); }
}
