package nLogo.compiler;

/**
 * One token of source: its text, its type and its value (a number, string, boolean, instruction,
 * keyword, or the upper-cased name of an identifier).
 */
public final class Token {
  private final String name;
  private final int type;
  private final Object value;
  /** where the token starts in the source */
  public final int pos;

  /**
   * name is the text as written, with its case kept; pos is the character offset from the start of
   * the source.
   */
  public Token(String name, int type, Object value, int pos) {
    this.name = name;
    this.type = type;
    this.value = value;
    this.pos = pos;
  }

  /**
   * For a string token this keeps the quotes and escapes; the value holds the text as read.
   */
  public String getName() {
    return name;
  }

  /**
   * 2 end of input, 3 and 4 parentheses, 5 and 6 brackets, 7 and 8 braces, 9 float, 10 integer,
   * 11 boolean, 12 string, 13 identifier, 14 command, 15 reporter, 16 keyword, 17 nobody.
   */
  public int getType() {
    return type;
  }

  public Object getValue() {
    return value;
  }

  public int getPosition() {
    return pos;
  }

  public String toString() {
    return name;
  }
}
