/*
 * Edits source held in a TextBuffer, turning key and mouse events into cursor moves, selections
 * and edits. Edits made through replaceSelection or replaceText first build undoBuf from the
 * current buffer. Then changed() resizes the vertical scroll, scrolls to the cursor, repaints and
 * sends a TEXT_VALUE_CHANGED event to the owner. offsetOf and positionOf convert between
 * plain-string offsets and line/column TextPositions, counting one character for each line break.
 * A cursor blinker and an outside scroller run between addNotify and removeNotify.
 */
package nLogo.editor;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;

import nLogo.awt.InterfaceUtils;
import nLogo.util.Exceptions;

/**
 * The code editor that ScrollingTextArea wraps: typing, moving and selecting with keys and
 * mouse, the clipboard, one level of undo, and commenting and shifting lines. Each edit is
 * reported to the owner as a text event.
 */
class Editor extends ScrollingTextDrawer
    implements KeyListener, MouseListener, MouseMotionListener {
  private final ScrollingTextArea owner;
  private final boolean tabKeyInserts;
  private CursorBlinker blinker;
  private OutsideScroller scroller;

  Editor(ScrollingTextArea owner, boolean tabKeyInserts) {
    this.owner = owner;
    this.tabKeyInserts = tabKeyInserts;
    text = new TextBuffer();
    // undoBuf is built from the initial buffer, so undo before any edit has a buffer to swap in.
    undoBuf = new TextBuffer(text);
    addKeyListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
    setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.TEXT_CURSOR));
    // With tabKeyInserts, focus traversal keys are turned off so that Tab reaches keyPressed and
    // inserts spaces.
    if (tabKeyInserts)
      InterfaceUtils.setFocusTraversalKeysEnabled(this, false);
  }

  public void addNotify() {
    super.addNotify();
    // The helper threads start only once the component is added and are interrupted in
    // removeNotify, which relies on addNotify having set them.
    blinker = new CursorBlinker(this);
    blinker.start();
    scroller = new OutsideScroller(this);
    scroller.start();
  }

  public void removeNotify() {
    blinker.interrupt();
    scroller.interrupt();
    super.removeNotify();
  }

  /// offsets into the text

  private int offsetOf(TextPosition tp) {
    int offset = 0;
    for (int i = 0; i < tp.line; i++)
      offset += text.getLine(i).getLength() + 1;
    return offset + text.getLengthAt(tp);
  }

  private TextPosition positionOf(int offset) {
    for (int i = 0; i < text.getNumLines(); i++) {
      int length = text.getLine(i).getLength();
      if (offset <= length)
        return text.getTextPositionAt(i, Math.max(0, offset));
      offset -= length + 1;
    }
    return text.getEndingTextPosition(text.getNumLines() - 1);
  }

  /// text and selection

  public void setText(String s) {
    text.setText(s);
    // Building undoBuf from the new text means undo cannot return to the text before setText.
    undoBuf = new TextBuffer(text);
    setVertScrollPosition(0);
    setHorzScrollPosition(0);
    resizeVertScroll();
    repaint();
  }

  public String getText() {
    return text.getText();
  }

  public void selectAll() {
    select(0, getText().length());
  }

  public void select(int start, int end) {
    Selection selection = text.getSelection();
    // The selection is off while its ends move and is turned on only when start and end differ, so
    // select(n, n) just puts the cursor at offset n.
    selection.setActive(false);
    selection.setAnchor(positionOf(start));
    selection.setDragPoint(positionOf(end));
    text.getCursor().setTextPosition(positionOf(end));
    selection.setActive(start != end);
    moved();
  }

  int getStartFindPosDown() {
    Selection selection = text.getSelection();
    // Searching down begins at the selection's end, or at the cursor when nothing is selected.
    return offsetOf(selection.isActive() ? selection.getEnd()
                    : text.getCursor().getTextPosition());
  }

  int getStartFindPosUp() {
    Selection selection = text.getSelection();
    return offsetOf(selection.isActive() ? selection.getStart()
                    : text.getCursor().getTextPosition());
  }

  /**
   * Moves the cursor; with extend the selection follows it from where it was anchored.
   */
  private void moveTo(TextPosition tp, boolean extend) {
    Selection selection = text.getSelection();
    if (extend) {
      // A new selection is anchored at the old cursor position; if the drag point comes back onto
      // the anchor, the empty selection is turned off.
      if (!selection.isActive()) {
        selection.setAnchor(text.getCursor().getTextPosition());
        selection.setDragPoint(text.getCursor().getTextPosition());
        selection.setActive(true);
      }
      selection.setDragPoint(tp);
      if (selection.getStart().equals(selection.getEnd()))
        selection.setActive(false);
    }
    else
      selection.setActive(false);
    text.getCursor().setTextPosition(tp);
    moved();
  }

  private void moved() {
    cursorScroll();
    repaint();
  }

  /**
   * The word, or with extend everything from the anchor to the word.
   */
  void selectWord(TextPosition tp, boolean extend) {
    Cursor cursor = text.getCursor();
    selectRange(cursor.getTextPositionMovedToStartOfWord(tp),
                cursor.getTextPositionMovedToEndOfWord(tp), extend);
  }

  void selectLine(TextPosition tp, boolean extend) {
    // The range runs to the start of the next line, taking the newline with it; the last line has
    // no newline, so it ends at its own end.
    selectRange(text.getBeginningTextPosition(tp.line),
                tp.line + 1 < text.getNumLines() ? text.getBeginningTextPosition(tp.line + 1)
                : text.getEndingTextPosition(tp.line), extend);
  }

  private void selectRange(TextPosition start, TextPosition end, boolean extend) {
    Selection selection = text.getSelection();
    // Extending keeps the selection's start fixed. Moving forward, the drag point and cursor go to
    // the end of the new word or line; moving backward, they go to its start.
    if (extend && selection.isActive()) {
      TextPosition anchor = selection.getStart();
      boolean forward = !end.lessThan(anchor);
      selection.setDragPoint(forward ? end : start);
      text.getCursor().setTextPosition(forward ? end : start);
    }
    else {
      selection.setActive(false);
      selection.setAnchor(start);
      selection.setDragPoint(end);
      text.getCursor().setTextPosition(end);
      selection.setActive(!start.equals(end));
    }
    moved();
  }

  /// editing

  /**
   * Puts s in place of the selection, or at the cursor.
   */
  private void replaceSelection(String s) {
    // The snapshot is taken before anything changes, so undo restores the text together with the
    // selection that was removed.
    undoBuf = new TextBuffer(text);
    Selection selection = text.getSelection();
    if (selection.isActive()) {
      text.removeSelectedText();
      selection.setActive(false);
    }
    if (s.length() > 0)
      text.insertText(s);
    changed();
  }

  private void changed() {
    resizeVertScroll();
    moved();
    owner.textValueChanged(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
  }

  /**
   * Replaces the whole text, keeping the offsets given selected.
   */
  private void replaceText(String s, int selectionStart, int selectionEnd) {
    undoBuf = new TextBuffer(text);
    text.setText(s);
    changed();
    // select runs after setText so that the offsets refer to the new text.
    select(selectionStart, selectionEnd);
  }

  public void cut() {
    copy();
    if (text.getSelection().isActive())
      replaceSelection("");
  }

  public void copy() {
    Selection selection = text.getSelection();
    if (selection.isActive()) {
      StringSelection contents = new StringSelection(selection.getText());
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, contents);
    }
  }

  public void paste() {
    String s = InterfaceUtils.getClipboardAsString(this);
    if (s != null)
      replaceSelection(s);
  }

  public void clear() {
    if (text.getSelection().isActive())
      replaceSelection("");
  }

  /**
   * Goes back to the text before the last edit; a second undo redoes it.
   */
  public void undo() {
    // The two buffers are swapped rather than copied, so a second undo brings back the edited
    // text. No new snapshot is taken, and every line of the swapped-in buffer is invalidated.
    TextBuffer before = undoBuf;
    undoBuf = text;
    text = before;
    text.getSelection().setActive(false);
    text.invalidateLines(0, text.getNumLines() - 1);
    changed();
  }

  /// whole lines

  private int[] selectedLines() {
    Selection selection = text.getSelection();
    if (!selection.isActive()) {
      int line = text.getCursor().getTextPosition().line;
      return new int[] { line, line };
    }
    TextPosition end = selection.getEnd();
    int last = end.line;
    // a selection that ends at the start of a line doesn't take that line
    if (last > selection.getStart().line && text.getLengthAt(end) == 0)
      last--;
    return new int[] { selection.getStart().line, last };
  }

  /**
   * Changes each selected line: adds prefix, or takes off up to max characters of removable.
   */
  private void changeLines(String prefix, String removable, int max) {
    int[] lines = selectedLines();
    // The limit of -1 keeps trailing empty strings, so joining with "\n" rebuilds the text with
    // the same number of lines.
    String[] all = getText().split("\n", -1);
    int start = 0;
    // start becomes the offset of the first chosen line. end then grows by each changed line's new
    // length, plus one for each newline between those lines, so the new selection covers exactly
    // the changed lines without the final newline.
    for (int i = 0; i < lines[0]; i++)
      start += all[i].length() + 1;
    int end = start;
    for (int i = lines[0]; i <= lines[1]; i++) {
      if (prefix != null)
        all[i] = prefix + all[i];
      else {
        int n = 0;
        // Strips at most max leading characters found in removable. uncomment drops one ';', and
        // shiftLeft drops up to two spaces; for example "   fd 1" becomes " fd 1".
        while (n < max && n < all[i].length() && removable.indexOf(all[i].charAt(n)) != -1)
          n++;
        all[i] = all[i].substring(n);
      }
      end += all[i].length() + (i < lines[1] ? 1 : 0);
    }
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < all.length; i++)
      buf.append(i > 0 ? "\n" : "").append(all[i]);
    replaceText(buf.toString(), start, end);
  }

  public void comment() {
    changeLines(";", null, 0);
  }

  public void uncomment() {
    changeLines(null, ";", 1);
  }

  public void shiftLeft() {
    changeLines(null, " ", 2);
  }

  public void shiftRight() {
    // Two spaces, the same amount that shiftLeft removes.
    changeLines("  ", null, 0);
  }

  /// keys

  public void keyPressed(KeyEvent e) {
    try {
      if (e.isControlDown() || e.isMetaDown())
        return; // menu shortcuts
      boolean shift = e.isShiftDown();
      Cursor cursor = text.getCursor();
      TextPosition here = cursor.getTextPosition();
      switch (e.getKeyCode()) {
      case KeyEvent.VK_LEFT:
        // With a selection and no Shift, Left and Right collapse it to its start or end instead of
        // moving one character.
        if (text.getSelection().isActive() && !shift)
          moveTo(text.getSelection().getStart(), false);
        else
          moveTo(cursor.getTextPositionMovedLeft(here, 1), shift);
        break;
      case KeyEvent.VK_RIGHT:
        if (text.getSelection().isActive() && !shift)
          moveTo(text.getSelection().getEnd(), false);
        else
          moveTo(cursor.getTextPositionMovedRight(here, 1), shift);
        break;
      case KeyEvent.VK_UP:
        moveTo(cursor.getTextPositionMovedUp(here, 1), shift);
        break;
      case KeyEvent.VK_DOWN:
        moveTo(cursor.getTextPositionMovedDown(here, 1), shift);
        break;
      case KeyEvent.VK_PAGE_UP:
        moveTo(cursor.getTextPositionMovedUp(here, getNumVisibleLines()), shift);
        break;
      case KeyEvent.VK_PAGE_DOWN:
        moveTo(cursor.getTextPositionMovedDown(here, getNumVisibleLines()), shift);
        break;
      case KeyEvent.VK_HOME:
        moveTo(cursor.getTextPositionMovedToStartOfLine(here), shift);
        break;
      case KeyEvent.VK_END:
        moveTo(cursor.getTextPositionMovedToEndOfLine(here), shift);
        break;
      case KeyEvent.VK_BACK_SPACE:
        // With no selection, Backspace first selects the character before the cursor. At offset 0
        // nothing is selected, yet replaceSelection still builds undoBuf and notifies the owner.
        if (!text.getSelection().isActive() && offsetOf(here) > 0)
          moveTo(cursor.getTextPositionMovedLeft(here, 1), true);
        replaceSelection("");
        break;
      case KeyEvent.VK_DELETE:
        // Delete mirrors Backspace, selecting the character after the cursor unless the cursor is
        // at the end of the text.
        if (!text.getSelection().isActive() && offsetOf(here) < getText().length())
          moveTo(cursor.getTextPositionMovedRight(here, 1), true);
        replaceSelection("");
        break;
      case KeyEvent.VK_ENTER:
        replaceSelection("\n" + indentOf(here.line));
        break;
      case KeyEvent.VK_TAB:
        // Without tabKeyInserts, Tab returns unconsumed and is left to other handlers.
        if (!tabKeyInserts)
          return;
        replaceSelection("  ");
        break;
      default:
        return;
      }
      // Only handled keys reach consume; keys left unhandled return above without it.
      e.consume();
    }
    catch (RuntimeException ex) {
      // Runtime errors raised while handling a key go to Exceptions.handle instead of leaving the
      // listener.
      Exceptions.handle(ex);
    }
  }

  /**
   * A new line starts as far in as the line before it.
   */
  private String indentOf(int line) {
    String s = text.getLine(line).getText();
    int n = 0;
    // Only spaces count as indentation, so any other character ends it.
    while (n < s.length() && s.charAt(n) == ' ')
      n++;
    return s.substring(0, n);
  }

  public void keyTyped(KeyEvent e) {
    char c = e.getKeyChar();
    // Takes only printable characters; control characters below space, DEL (127) and Ctrl or Meta
    // combinations are not inserted.
    if (c >= ' ' && c != 127 && !e.isControlDown() && !e.isMetaDown()) {
      replaceSelection(String.valueOf(c));
      e.consume();
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  /// mouse

  public void mousePressed(MouseEvent e) {
    requestFocus();
    owner.mousePressed(e);
    TextPosition tp = getTextPositionBetweenChars(e.getPoint());
    // The click count picks the unit: 2 selects a word, 3 or more a line, and 1 places the cursor;
    // Shift extends from the existing selection.
    if (e.getClickCount() == 2)
      selectWord(tp, e.isShiftDown());
    else if (e.getClickCount() >= 3)
      selectLine(tp, e.isShiftDown());
    else
      moveTo(tp, e.isShiftDown());
    scroller.setMousePos(e);
  }

  public void mouseDragged(MouseEvent e) {
    scroller.setMousePos(e);
    TextPosition tp = getTextPositionBetweenChars(e.getPoint());
    // The drag keeps the unit of the press, so dragging after a double click extends the selection
    // by whole words.
    if (e.getClickCount() == 2)
      selectWord(tp, true);
    else if (e.getClickCount() >= 3)
      selectLine(tp, true);
    else
      moveTo(tp, true);
    // Outside the component, the scroller is told to keep scrolling, given the click count capped
    // at 3.
    boolean outside = !contains(e.getPoint());
    scroller.setScrollOutside(outside);
    if (outside)
      scroller.setRunning(Math.min(e.getClickCount(), 3));
  }

  public void mouseReleased(MouseEvent e) {
    // Releasing the button always ends outside scrolling, even if the mouse is still outside the
    // component.
    scroller.setScrollOutside(false);
    owner.mouseReleased(e);
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
  }
}
