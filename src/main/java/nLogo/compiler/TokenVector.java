package nLogo.compiler;

import java.util.Vector;

/**
 * Tokens read in order. Past the last token, the end-of-input token comes back again.
 */
public final class TokenVector {
  private final Vector tokens = new Vector();
  private int index = 0;

  public void addToken(Token token) {
    tokens.addElement(token);
  }

  public void reset() {
    index = 0;
  }

  public Token lookAhead() {
    return tokenAt(index);
  }

  public Token lookAhead(int ahead) {
    return tokenAt(index + ahead);
  }

  /**
   * Returns the current token and moves past it.
   */
  public Token getNextToken() {
    Token token = tokenAt(index);
    // The index stops at the size, so reading past the end keeps returning the end token.
    if (index < tokens.size())
      index++;
    return token;
  }

  private Token tokenAt(int i) {
    if (i < tokens.size())
      return (Token) tokens.elementAt(i);
    int end = 0;
    if (!tokens.isEmpty()) {
      Token last = (Token) tokens.lastElement();
      // The Tokenizer's own end token is reused. Otherwise one is made just past the last token,
      // for example at 7 after a token "fd" at 5.
      if (last.getType() == 2)
        return last;
      end = last.pos + last.getName().length();
    }
    // With no tokens, the end token stands at 0.
    return new Token("", 2, null, end);
  }
}
