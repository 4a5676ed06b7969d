/*
 * Reads a turtles-own or breed variable of the running turtle by its index vn, and supplies a
 * _setturtlevariable command when the variable is assigned. Before each read, checkBreed stops a
 * turtle of another breed from reading a breed's variable.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _turtlevariable
    extends Reporter
    implements iSettable {
  
  /**
   * Index into the turtle's variables; toString also uses it to look up the variable's name.
   */
  public int vn = 0;
  /** the breed whose variable it is, or null for a turtles-own variable */
  public String breed;
  
  public final Command makeSetter() {
    return new _setturtlevariable(this);
  }
  
  /**
   * Reports false: unlike _turtlevariableof, this reporter has no argument naming the turtle.
   */
  public final boolean takesArg() {
    return false;
  }
  
  public final Object report(Context context)
      throws LogoException {
    checkBreed(this, breed, context.agent);
    return context.agent.getTurtleVariable(vn);
  }

  /**
   * A breed's variable is only that breed's turtles'.
   */
  static void checkBreed(Instruction instruction, String breed, nLogo.agent.Agent agent)
      throws LogoException {
    // Fails only when a breed is set and the agent is a turtle whose breed is not the same object
    // as the world's breed of that name; agents that are not turtles pass.
    if (breed != null && agent instanceof nLogo.agent.Turtle
        && ((nLogo.agent.Turtle) agent).getBreed() != instruction.world.getBreed(breed))
      throw new LogoException(instruction, instruction.displayName() + " belongs to the breed "
                              + breed + ", but " + nLogo.agent.Dump.logoObject(agent)
                              + " is not one of them");
  }
  
  public final String toString() {
    // Without a world the name can't be looked up, so the raw index vn is shown instead.
    if (world != null) {
      return super.toString() + "(" + world.turtlesOwnNameAt(vn) + ")";
    }
    return super.toString() + "(" + vn + ")";
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(2047);
  }

  public _turtlevariable(int vn) {
    super("T");
    this.vn = vn; 
  }
  
}
