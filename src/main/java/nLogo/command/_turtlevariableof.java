/*
 * Reads turtle variable vn from the turtle given as its argument rather than from the running
 * agent, and supplies a _setturtlevariableof command for assignment.
 */
package nLogo.command;

import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _turtlevariableof
    extends Reporter
    implements iSettable {
  
  public int vn = 0;

  public final Command makeSetter() {
    return new _setturtlevariableof(this);
  }

  /**
   * True because the target turtle comes from arg0.
   */
  public final boolean takesArg() {
    return true;
  }
  
  public final Object report(Context context)
      throws LogoException {
    // Unlike _turtlevariable, no breed check is made here.
    Turtle turtle = arg0.reportTurtle(context);
    return turtle.getTurtleVariable(vn);
  }
  
  public final String toString() {
    if (world != null) {
      return super.toString() + "(" + world.turtlesOwnNameAt(vn) + ")";
    }
    return super.toString() + "(" + vn + ")";
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(new int[] {256},
        1023);
  }

  public _turtlevariableof(int vn) {
    super("OTP");
    this.vn = vn; 
  }
  
}
