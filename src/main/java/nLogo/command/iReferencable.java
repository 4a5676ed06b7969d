package nLogo.command;

/**
 * A variable that can stand in an input that names a variable rather than its value.
 */
public interface iReferencable {
  /**
   * The reference names the variable itself, not its current value.
   */
  _reference makeReference();
}
