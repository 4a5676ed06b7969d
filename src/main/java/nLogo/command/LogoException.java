package nLogo.command;

/**
 * A runtime error in Logo code. The instruction, when known, tells where in the source it
 * happened.
 */
public class LogoException extends Exception {
  public final Instruction instruction;

  public LogoException(Instruction instruction, String message) {
    super(message);
    this.instruction = instruction;
  }

  public LogoException(String message) {
    this(null, message);
  }
}
