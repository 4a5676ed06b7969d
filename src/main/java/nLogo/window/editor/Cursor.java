/*
 * Tracks a caret inside a TextBuffer as a TextPosition made of a line, an element within that
 * line, and a character count within that element. The move methods invalidate the old line,
 * replace tp, and then invalidate the new line, so both lines get repainted. The getTextPosition
 * methods do not change tp. They build new positions from the one passed in, recursing once for
 * each unit of distance. The word methods convert a position to a character offset with
 * getLengthAt, scan the line's characters, and convert back with getTextPositionAt.
 */
package nLogo.window.editor;

class Cursor {
    private TextPosition tp = new TextPosition();

    private TextBuffer text;

    /**
     * Returns a copy, so callers cannot move the caret without triggering invalidation.
     */
    TextPosition getTextPosition() {
        return new TextPosition(tp);
    }

    /**
     * Gives the caret's character offset within its line, not within the whole text.
     */
    int getOffset() {
        return text.getLengthAt(tp);
    }

    void setTextPosition(TextPosition tp) {
        invalidate();
        this.tp = tp;
        invalidate();
    }

    void moveLeft(final int distance) {
        invalidate();
        tp = getTextPositionMovedLeft(tp, distance);
        invalidate();
    }

    void moveRight(final int distance) {
        invalidate();
        tp = getTextPositionMovedRight(tp, distance);
        invalidate();
    }

    void moveUp(final int distance) {
        invalidate();
        tp = getTextPositionMovedUp(tp, distance);
        invalidate();
    }

    void moveDown(final int distance) {
        invalidate();
        tp = getTextPositionMovedDown(tp, distance);
        invalidate();
    }

    TextPosition getTextPositionMovedLeft(final TextPosition tp, final int distance) {
        if (distance == 0) return tp;
        final TextPosition temp = new TextPosition(tp);
        if (tp.position == 0 && tp.element == 0) {
            if (tp.line > 0) {
                temp.line--;
                Line l = text.getLine(temp.line);
                temp.element = (l.getNumElements() == 0) ? 0 : l.getNumElements() - 1;
                Element elt = l.getElementAt(temp.element);
                if (elt != null) {
                    temp.position = elt.getText().length();
                }
                else {
                    temp.position = 0;
                }
            }
        }
        else {
            if (text.getLine(tp.line).getElementAt(tp.element) != null) {
                // At position 0 or 1 of a non-first element, the caret lands on the end of the
                // previous element. A boundary offset is therefore held as the end of the earlier
                // element. Element 0 at position 1 simply falls through and decrements to 0.
                if (tp.position <= 1 && (tp.element != 0 || tp.position <= 0)) {
                    Line l = text.getLine(tp.line);
                    if (l.getElementAt(tp.element - 1) != null) {
                        temp.element--;
                        temp.position = l.getElementAt(temp.element).getText().length();
                    }
                }
                else {
                    temp.position--;
                }
            }
        }
        return getTextPositionMovedLeft(temp, distance - 1);
    }

    TextPosition getTextPositionMovedRight(final TextPosition tp, final int distance) {
        if (distance == 0) return tp;
        TextPosition temp = new TextPosition(tp);
        // The caret is at the end of the line, so it wraps to the start of the next line. On the
        // last line it stays put.
        if (text.getLengthAt(tp) == text.getLine(tp.line).getText().length()) {
            if (tp.line + 1 < text.getNumLines()) {
                temp = new TextPosition(tp.line + 1, 0, 0);
            }
        }
        else {
            if (text.getLine(tp.line).getElementAt(tp.element) != null) {
                if (tp.position < text.getLine(tp.line).getElementAt(tp.element).getText().length()) {
                    temp.position++;
                }
                else {
                    Line l = text.getLine(tp.line);
                    if (l.getElementAt(tp.element + 1) != null) {
                        temp.element++;
                        // Position 1 of the next element means one character past the boundary.
                        // This mirrors how a left move stores the boundary itself as the previous
                        // element's end.
                        temp.position = 1;
                    }
                }
            }
        }
        return getTextPositionMovedRight(temp, distance - 1);
    }

    TextPosition getTextPositionMovedUp(final TextPosition tp,
                                        final int distance) {
        if (distance == 0) return tp;
        TextPosition temp = new TextPosition(tp);
        // Vertical moves do not keep the column. Each step lands at the start of the line above.
        if (tp.line > 0) {
            temp.line--;
            temp.element = 0;
            temp.position = 0;
        }
        return getTextPositionMovedUp(temp, distance - 1);
    }

    TextPosition getTextPositionMovedDown(final TextPosition tp, final int distance) {
        if (distance == 0) return tp;
        if (tp.line < text.getNumLines() - 1) {
            TextPosition temp = new TextPosition(tp);
            temp.line++;
            temp.element = 0;
            temp.position = 0;
            return getTextPositionMovedDown(temp, distance - 1);
        }
        // This is reached only when no line below remains. It puts the caret at the end of the
        // current line and ignores any steps still left.
        return getTextPositionMovedToEndOfLine(tp);
    }

    TextPosition getTextPositionMovedToStartOfLine(final TextPosition tp) {
        TextPosition temp = new TextPosition(tp);
        temp.element = 0;
        temp.position = 0;
        return temp;
    }

    TextPosition getTextPositionMovedToEndOfLine(final TextPosition tp) {
        TextPosition temp = new TextPosition(tp);
        Line line = text.getLine(tp.line);
        if (line != null && line.getNumElements() > 0) {
            temp.element = line.getNumElements() - 1;
            temp.position = line.getElementAt(temp.element).getText().length();
        }
        return temp;
    }

    TextPosition getTextPositionForStartOfText() {
        return new TextPosition(0, 0, 0);
    }

    TextPosition getTextPositionForEndOfText() {
        final int lineCount = text.getNumLines();
        TextPosition temp =
            new TextPosition((lineCount == 0) ? 0 : lineCount - 1, 0, 0);
        return getTextPositionMovedToEndOfLine(temp);
    }

    /**
     * This skips non-word characters backward, wrapping across lines, until the character before
     * the caret is a word character. It then jumps to that word's start. For example, in "ab cd"
     * with offset 5, 'd' is a word character, so it steps to 4 and scans back to offset 3.
     */
    TextPosition getTextPositionMovedLeftOneWord(final TextPosition tp) {
        final String line = text.getLine(tp.line).getText();
        final int pos = text.getLengthAt(tp);
        if (pos == 0) {
            if (tp.line == 0) {
                return tp;
            }
            return getTextPositionMovedLeftOneWord(getTextPositionMovedLeft(tp, 1));
        }
        final char startingChar = line.charAt(pos - 1);
        if (isWordChar(startingChar)) {
            return
                getTextPositionMovedToStartOfWord
                    (getTextPositionMovedLeft(tp, 1));
        }
        return getTextPositionMovedLeftOneWord(getTextPositionMovedLeft(tp, 1));
    }

    TextPosition getTextPositionMovedRightOneWord(final TextPosition tp) {
        final String line = text.getLine(tp.line).getText();
        final int pos = text.getLengthAt(tp);
        // An empty line or the end of a line moves to the next line's start. The last line stops
        // here instead.
        if (line.length() == 0 || pos == line.length()) {
            if (tp.line == text.getNumLines() - 1) {
                return tp;
            }
            return getTextPositionMovedRightOneWord(getTextPositionMovedRight(tp, 1));
        }
        final char startingChar = line.charAt(pos);
        if (isWordChar(startingChar)) {
          // For example, in "ab cd" at offset 2 (the space), one step right reaches 'c' at offset
          // 3. The end of the word is then offset 5.
          return getTextPositionMovedToEndOfWord(tp);
        }
        return getTextPositionMovedRightOneWord
            (getTextPositionMovedRight(tp, 1));
    }

    TextPosition getTextPositionMovedToStartOfWord(final TextPosition tp) {
        final String line = text.getLine(tp.line).getText();
        int pos = text.getLengthAt(tp);
        if (line.length() > 0) {
            // At the line end, the scan starts from the last character, because charAt(pos) would
            // be out of range.
            if (pos == line.length()) pos--;
            final char startingChar = line.charAt(pos);
            while (pos > 0 && similarChars(startingChar, line.charAt(pos - 1))) {
              pos--;
            }
        }
        return text.getTextPositionAt(tp.line, pos);
    }

    TextPosition getTextPositionMovedToEndOfWord(final TextPosition tp) {
        final String line = text.getLine(tp.line).getText();
        int pos = text.getLengthAt(tp);
        if (line.length() > 0) {
            if (pos == line.length()) pos--;
            final char startingChar = line.charAt(pos);
            // The do-while always advances at least one character. It stops at the line length, so
            // pos never exceeds the length.
            do {
                pos++;
                if (pos >= line.length()) break;
            }
            while (similarChars(startingChar, line.charAt(pos)));
        }
        return text.getTextPositionAt(tp.line, pos);
    }

    /**
     * There are three character classes: word characters, whitespace, and the six punctuation
     * marks that isWordChar excludes. Characters are similar only when both fall in the same
     * class.
     */
    private final boolean similarChars(final char c1, final char c2) {
        if (isWordChar(c1)) {
            return isWordChar(c2);
        }
        if (Character.isWhitespace(c1)) {
            return Character.isWhitespace(c2);
        }
        return !isWordChar(c2) && !Character.isWhitespace(c2);
    }

    private final boolean isWordChar(char c) {
        return !(Character.isWhitespace(c) ||
        c == '(' || c == ')' || c == '[' || c == ']' ||
        c == '"' || c == '-');
    }

    void invalidate() {
        // This skips a line index past the buffer's end, which getTextPositionMovedDown and
        // setTextPosition do not themselves prevent.
        if (tp != null && tp.line < text.getNumLines()) {
            text.invalidateLine(tp.line);
        }
    }

    Cursor(final TextBuffer text) {
        this.text = text;
    }
}
