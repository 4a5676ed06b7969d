package nLogo.compiler;

import nLogo.agent.Nobody;
import nLogo.command.Instruction;

/**
 * Splits source into tokens. A word is anything between white space, brackets, parentheses,
 * braces, quotes and comments (which run from ; to the end of the line); a word that reads as a
 * number is a number, one that names a primitive, keyword or constant is that, and any other is
 * an identifier.
 */
public final class Tokenizer {
  /**
   * A quote or ; also ends a word, so "a;b" reads as the word a and then a comment.
   */
  private static final String DELIMITERS = "()[]{}\";";

  /**
   * The tokens, ending with the end-of-input token. Errors go into errorBox, and the tokens
   * read before the error are returned.
   */
  public static TokenVector tokenize(String source, CompilerErrorBox errorBox) {
    TokenVector tokens = new TokenVector();
    int i = 0;
    int length = source.length();
    try {
      while (i < length) {
        char c = source.charAt(i);
        if (Character.isWhitespace(c)) {
          i++;
        }
        else if (c == ';') {
          // The line break isn't consumed here; the whitespace branch skips it on the next pass.
          while (i < length && source.charAt(i) != '\n' && source.charAt(i) != '\r')
            i++;
        }
        else if (c == '"') {
          i = readString(source, i, tokens);
        }
        else if ("()[]{}".indexOf(c) != -1) {
          // The index in "()[]{}" plus 3 gives the type: ( is 3, ) is 4, [ is 5, up to } at 8.
          tokens.addToken(new Token(String.valueOf(c), 3 + "()[]{}".indexOf(c), null, i));
          i++;
        }
        else {
          int start = i;
          while (i < length && !Character.isWhitespace(source.charAt(i))
                 && DELIMITERS.indexOf(source.charAt(i)) == -1)
            i++;
          // The word is never empty, because c is neither white space nor a delimiter; number()
          // relies on this for charAt(0).
          tokens.addToken(word(source.substring(start, i), start));
        }
      }
    }
    catch (CompilerError error) {
      // The first error ends tokenizing, so one call reports at most one error.
      errorBox.addError(error);
    }
    // The end token is added even after an error, so the parser always finds an end.
    tokens.addToken(new Token("", 2, null, length));
    return tokens;
  }

  /**
   * A string in double quotes; a backslash takes the next character as it is, or \n as a
   * newline.
   */
  private static int readString(String source, int start, TokenVector tokens)
      throws CompilerError {
    StringBuffer value = new StringBuffer();
    int i = start + 1;
    while (true) {
      // A string can't span lines. For an unclosed "ab at 0 before a newline at 3, the error
      // covers 0 to 3.
      if (i >= source.length() || source.charAt(i) == '\n' || source.charAt(i) == '\r')
        throw new CompilerError("Closing double quote is missing", start, i - start);
      char c = source.charAt(i);
      if (c == '"')
        break;
      // A backslash as the last character of the source is kept as it is; the next pass then
      // reports the missing quote.
      if (c == '\\' && i + 1 < source.length()) {
        c = source.charAt(++i);
        if (c == 'n')
          c = '\n';
      }
      value.append(c);
      i++;
    }
    tokens.addToken(new Token(source.substring(start, i + 1), 12, value.toString(), start));
    return i + 1;
  }

  private static Token word(String text, int pos) throws CompilerError {
    // Lookups use upper case, so the language ignores case.
    String name = text.toUpperCase();
    Object number = number(text);
    // Numbers are checked first, so 1e3 or -5 never reaches the identifier or primitive lookup.
    if (number != null)
      return new Token(text, number instanceof Integer ? 10 : 9, number, pos);
    TokenMapper mapper = TokenMapper.tokenMapper;
    if (name.equals("TRUE") || name.equals("FALSE"))
      return new Token(text, 11, name.equals("TRUE") ? Boolean.TRUE : Boolean.FALSE, pos);
    if (name.equals("NOBODY"))
      return new Token(text, 17, Nobody.nobody, pos);
    // Keywords are checked before primitives.
    if (mapper.isKeyword(name))
      return new Token(text, 16, new Keyword(name), pos);
    if (mapper.isCommand(name) || mapper.isReporter(name)) {
      Instruction instruction = mapper.getInstruction(name);
      if (instruction == null)
        throw new CompilerError(name + " isn't available in this version", pos, text.length());
      Token token = new Token(text, mapper.isCommand(name) ? 14 : 15, instruction, pos);
      instruction.token(token);
      return token;
    }
    return new Token(text, 13, name, pos);
  }

  /**
   * An Integer or a Double, or null when the word is no number. A whole number too large for an
   * Integer is a Double.
   */
  private static Object number(String text) {
    char c = text.charAt(0);
    // Only a digit, '.', or a sign followed by a digit or '.' can start a number. A lone - or -x
    // stays a word, so the minus reporter and names like -x are looked up.
    if (!(Character.isDigit(c) || c == '.' || ((c == '-' || c == '+') && text.length() > 1
          && (Character.isDigit(text.charAt(1)) || text.charAt(1) == '.'))))
      return null;
    try {
      if (text.indexOf('.') == -1 && text.indexOf('e') == -1 && text.indexOf('E') == -1) {
        long value = Long.parseLong(text.startsWith("+") ? text.substring(1) : text);
        // For example, 3000000000 is past Integer.MAX_VALUE (2147483647), so it falls through to a
        // Double.
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE)
          return new Integer((int) value);
      }
      // A word containing . or e, such as 1e3, is always a Double, even when it is whole.
      return Double.valueOf(text);
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }
}
