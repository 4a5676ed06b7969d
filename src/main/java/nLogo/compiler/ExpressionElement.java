package nLogo.compiler;

/**
 * A piece of an expression while it is parsed: an instruction, a tree, or the tokens of a
 * bracket not yet read; its type, and where it stands in the source.
 */
final class ExpressionElement {
  Object element;
  int type;
  /**
   * Character offset and length in the source; CompilerError takes these as the error's place.
   */
  int position;
  int length;
  /** an instruction that opens parentheses takes the inputs up to the close parenthesis */
  boolean inParens;

  ExpressionElement(Object element, int type, int position, int length) {
    this.element = element;
    this.type = type;
    this.position = position;
    this.length = length;
  }
}
