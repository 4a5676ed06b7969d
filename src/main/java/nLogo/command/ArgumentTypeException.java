package nLogo.command;

/**
 * An input of the wrong type: the message names the type expected and the value got.
 */
public final class ArgumentTypeException extends LogoException {
  public ArgumentTypeException(Instruction instruction, int expectedType, Object got) {
    super(instruction, "expected " + Syntax.aTypeName(expectedType) + " here, but got "
          + (got == null ? "nothing" : describe(got)) + " instead");
  }

  // the value's type, then the value unless the type already says it
  private static String describe(Object got) {
    String type = Syntax.aTypeName(got);
    String value = nLogo.agent.Dump.logoObject(got, true);
    return type.equals(value) || type.endsWith(" " + value) ? type : type + " " + value;
  }
}
