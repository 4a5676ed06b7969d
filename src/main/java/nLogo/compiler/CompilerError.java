/*
 * Holds a compile error's message with the span of source it covers, given directly, from a token
 * or from an expression element, and prints the message with its starting offset.
 */
package nLogo.compiler;

/**
 * An error in the source, with where it is.
 */
public final class CompilerError extends Exception {
  private final int position;
  private final int length;

  public CompilerError(String description, int position, int length) {
    super(description);
    this.position = position;
    this.length = length;
  }

  public CompilerError(String description, Token token) {
    // A null token gives position 0 and length 0; otherwise the length is that of the token's
    // text.
    this(description, token == null ? 0 : token.getPosition(),
         token == null ? 0 : token.getName().length());
  }

  public CompilerError(String description, ExpressionElement element) {
    this(description, element.position, element.length);
  }

  public String getDescription() {
    return getMessage();
  }

  public int getPosition() {
    return position;
  }

  public int getLength() {
    return length;
  }

  public String toString() {
    return getDescription() + " (at character " + position + ")";
  }
}
