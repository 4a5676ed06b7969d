package nLogo.command;

/**
 * A runtime error in Logo code. The instruction, when known, tells where in the source it
 * happened.
 */
public class LogoException extends Exception {
  public Instruction instruction;
  /** the context of the agent it happened to, when that is not the one that reports it */
  public nLogo.nvm.Context context;

  public LogoException(Instruction instruction, String message) {
    super(message);
    this.instruction = instruction;
  }

  public LogoException(String message) {
    this(null, message);
  }
}
