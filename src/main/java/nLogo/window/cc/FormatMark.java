package nLogo.window.cc;

/**
 * A run of a text line's characters, from start up to end, and the kind of token they are, which
 * picks their color.
 */
final class FormatMark {
  private final int start;
  private final int end;
  private final int type;

  /**
   * Fixed once made; a new run needs a new mark.
   */
  FormatMark(int start, int end, int type) {
    this.start = start;
    this.end = end;
    this.type = type;
  }

  int startOffset() {
    return start;
  }

  int endOffset() {
    return end;
  }

  int formatType() {
    return type;
  }
}
