package nLogo.editor;

/** TextPosition objects are used to locate and index characters in the
    TextBuffer. The TextPositions field element is an integer index
    into the element within a line (field text) and the field
    position is an integer index into the text within that element
    (field text).
 */

class TextPosition {

  //////////////////////////////////////////////////////////////////////
  // package members
  //////////////////////////////////////////////////////////////////////

  int line;
  int element;
  int position;

  //////////////////////////////////////////////////////////////////////
  // package methods
  //////////////////////////////////////////////////////////////////////

  // returns true if this is equal to tp - otherwise false.

  boolean equals (TextPosition tp) {
    // This overloads rather than overrides Object.equals, and hashCode is inherited, so
    // collections compare positions by identity. A null tp throws NullPointerException.
    return tp.line == line &&
        tp.element == element &&
        tp.position == position;
  }

  // returns true if this is strictly greater than tp - otherwise false.

  boolean greaterThan (TextPosition tp) {
    if (line > tp.line) {
      return true;
    }
    if (line < tp.line) {
      return false;
    }
    // line ==
    if (element > tp.element) {
      return true;
    }
    if (element < tp.element) {
      return false;
    }
    // element ==
    if (position > tp.position) {
      return true;
    }
    return false;
  }

  // returns true if this is strictly less than tp - otherwise false.

  boolean lessThan (TextPosition tp) {
    if (line < tp.line) {
      return true;
    }
    if (line > tp.line) {
      return false;
    }
    // line ==
    if (element < tp.element) {
      return true;
    }
    if (element > tp.element) {
      return false;
    }
    // element ==
    if (position < tp.position) {
      return true;
    }
    return false;
  }

  // returns the TextPosition that is strictly less than the other
  // TextPosition.

  static TextPosition lesserOf (TextPosition tp1, TextPosition tp2) {
    // When the two are equal, tp2 is returned.
    if (tp1.lessThan(tp2)) {
      return tp1;
    }
    return tp2;
  }

  // returns the TextPosition that is strictly greater than the other
  // TextPosition.

  static TextPosition greaterOf (TextPosition tp1, TextPosition tp2) {
    // When the two are equal, tp2 is returned.
    if (tp1.greaterThan(tp2)) {
      return tp1;
    }
    return tp2;
  }

  public String toString () {
    return super.toString() +
        "(line=" + line + ",element=" + element + ",position=" + position +
        ")";
  }

  //////////////////////////////////////////////////////////////////////
  // initialization
  //////////////////////////////////////////////////////////////////////

  // creates a TextPosition object with line, element, and position set
  // to zero.
  TextPosition () {
    line = 0;
    element = 0;
    position = 0;
  }

  // creates a TextPosition object with the specified line, element,
  // and position.
  TextPosition (int line, int element, int position) {
    this.line = line;
    this.element = element;
    this.position = position;
  }

  // creates a new TextPosition object that is a copy of the specified
  // TextPosition object.
  TextPosition (TextPosition tp) {
    this.line = tp.line;
    this.element = tp.element;
    this.position = tp.position;
  }

}
