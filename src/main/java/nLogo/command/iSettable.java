package nLogo.command;

/**
 * A variable that "set" can change: it makes the command that does so.
 */
public interface iSettable {
  /** true when the variable takes an input, such as the turtle of COLOR-OF */
  boolean takesArg();

  /**
   * The setter that is returned carries this variable's token and variable number.
   */
  Command makeSetter();
}
