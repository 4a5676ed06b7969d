package nLogo.command;

/**
 * An input of the wrong type: the message names the type expected and the value got.
 */
public final class ArgumentTypeException extends LogoException {
  public ArgumentTypeException(Instruction instruction, int expectedType, Object got) {
    super(instruction, "expected " + Syntax.aTypeName(expectedType) + " here, but got "
          + (got == null ? "nothing" : Syntax.aTypeName(got) + " "
             + nLogo.agent.Dump.logoObject(got, true))
          + " instead");
  }
}
