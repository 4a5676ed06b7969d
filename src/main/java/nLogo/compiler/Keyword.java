package nLogo.compiler;

/**
 * A word that declares: TO, TO-REPORT, END, GLOBALS, BREEDS, TURTLES-OWN, PATCHES-OWN or a
 * breed's -OWN.
 */
public final class Keyword {
  private final String type;

  /**
   * The Tokenizer passes the word upper-cased, for example TURTLES-OWN.
   */
  Keyword(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

  public String toString() {
    return type;
  }
}
