/*
 * Implements a single-line code editor widget that keeps its text in a StringBuffer, a caret at
 * cursorPos, a selection anchor and a selected flag, and paints the text with syntax colors looked
 * up through the shared TokenMapper. The selection always spans anchor to cursorPos in either
 * order. Keys, mouse and edit-menu commands go through insert and deleteRange, then move the caret
 * through cursorPos, which clamps it and, while focused, raises a ShowPointEvent. When inserted
 * text holds a line break, only the first line is kept and the rest is handed off through an
 * OverflowEvent. Moves that would leave the line at either end, and Up and Down, are raised as
 * nLogo KeyEvents instead, Tab raises a CycleCCEvent, and menu-shortcut keys raise a
 * MenuShortcutEvent.
 */
package nLogo.window.cc;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import nLogo.awt.InterfaceUtils;
import nLogo.awt.WidgetCanvas;
import nLogo.compiler.CompilerError;
import nLogo.compiler.TokenMapper;
import nLogo.editor.TypeInfo;
import nLogo.event.CycleCCEvent;
import nLogo.event.CycleCCEventRaiser;
import nLogo.event.EditMenuEvent;
import nLogo.event.EditMenuEventHandler;
import nLogo.event.FocusEventRaiser;
import nLogo.event.KeyEventRaiser;
import nLogo.event.MenuShortcutEvent;
import nLogo.event.MenuShortcutEventRaiser;
import nLogo.event.MouseEventRaiser;
import nLogo.event.OverflowEvent;
import nLogo.event.OverflowEventRaiser;
import nLogo.event.ShowPointEvent;
import nLogo.event.ShowPointEventRaiser;
import nLogo.util.Exceptions;
import nLogo.util.StrictMath;

class TextLine extends WidgetCanvas
    implements CycleCCEventRaiser,
	       ClipboardOwner,
	       KeyListener,
	       FocusListener,
	       FocusEventRaiser,
	       KeyEventRaiser,
	       MouseEventRaiser,
	       OverflowEventRaiser,
               ShowPointEventRaiser,
	       EditMenuEventHandler,
	       MenuShortcutEventRaiser {
  
  // shared token mapper used for syntax coloring
  private static TokenMapper tm = TokenMapper.tokenMapper;

  // These fields and their access methods define our event model...
  private MouseEvent mouseEvent = null;
  public MouseEvent mouseEvent() { return mouseEvent; }
  /**
   * Set just before a drag leaves the widget, so MouseEvent listeners can read the AWT event that
   * caused it.
   */
  public void mouseEvent(MouseEvent mouseEvent) { this.mouseEvent = mouseEvent; }

  /**
   * Last key code recorded by setModifiers; keyPressed switches on it.
   */
  private int keycode = 0;
  public int keycode() { return keycode; }
  public void keycode(int keycode) { this.keycode = keycode; }

  private boolean modShiftDown = false;
  public boolean modShiftDown() { return modShiftDown; }
  public void modShiftDown(boolean modShiftDown) { this.modShiftDown = modShiftDown; }

  private boolean modAltDown = false;
  public boolean modAltDown() { return modAltDown; }
  public void modAltDown(boolean modAltDown) { this.modAltDown = modAltDown; }

  private boolean modControlDown = false;
  public boolean modControlDown() { return modControlDown; }
  public void modControlDown(boolean modControlDown) { this.modControlDown = modControlDown; }

  private boolean modMetaDown = false;
  public boolean modMetaDown() { return modMetaDown; }
  public void modMetaDown(boolean modMetaDown) { this.modMetaDown = modMetaDown; }

  /**
   * Holds the text after the first line break, set by handleOverflow just before it raises the
   * OverflowEvent, so listeners read it through overflow().
   */
  private String overflow = null;
  public String overflow() { return overflow; }
  public void overflow(String overflow) { this.overflow = overflow; }

  /**
   * doCopy registers this object as clipboard owner, and losing ownership needs no action here.
   */
  public void lostOwnership(Clipboard clipboard, Transferable contents) { }

  /**
   * True while the widget has focus: it turns on caret drawing, lets cursorPos raise
   * ShowPointEvents and lets handleEditMenuEvent act.
   */
  private boolean cursor = false;
  boolean cursor() { return cursor; }
  void cursor(boolean cursor) {
    this.cursor = cursor;
  }

  private int oldanchor = -1;
  /**
   * Fixed end of the selection; unlike cursorPos this setter does not clamp its value.
   */
  private int anchor    = 0;
  public int anchor() { return anchor; }
  public void anchor(int anchor) {
    oldanchor = this.anchor;
    this.anchor = anchor;
  }

  private int oldcursorPos = -1;
  private int cursorPos = 0;
  public int cursorPos() { return cursorPos; }
  /**
   * Clamps the new position to the buffer length, so cursorPos(10) on "abc" gives 3, and does
   * nothing while the buffer is null. When focused it raises a ShowPointEvent whose x is the pixel
   * width of the text before the caret and whose y is the line height, letting listeners bring the
   * caret into view.
   */
  public synchronized void cursorPos(int cursorPos) {
    try {
      if(buffer != null) {
        oldcursorPos = StrictMath.min(this.cursorPos, buffer.length());
        this.cursorPos = StrictMath.min(cursorPos, buffer.length());
        if (cursor()) {
          Point p = new Point();
          String displayText = displayText(buffer);
          p.x = this.getLineWidth(displayText.substring(0, this.cursorPos));
          p.y = this.getLineHeight();
          new ShowPointEvent(this, p).raise();
        }
      }
    } catch(RuntimeException ex) {
      Exceptions.handle(ex);
    }
  }

  private boolean selected    = false;
  public boolean selected() { return selected; }
  public void selected(boolean selected) { this.selected = selected; }

  private boolean mousedragged = false;

  /**
   * Null until text, insert, append or prepend first supplies content; length() then reports 0 and
   * text() reports null.
   */
  private StringBuffer buffer = null;

  public int length() {
    if (buffer != null) {
      return buffer.length();
    } else {
      return 0;
    }
  }

  public String text() {
      return (buffer != null ? buffer.toString() : null);
  }

  /// resets everything about the TextLine text buffer
  public void text(String text) { 
    // Fields are assigned directly rather than through cursorPos and anchor, so no ShowPointEvent
    // is raised; the caret ends at 0 with the anchor at the end, but nothing shows as selected.
    try {
      selected(false);
      buffer = new StringBuffer(text); 
      anchor = buffer.length();
      cursorPos = 0;
      oldanchor = -1;
      oldcursorPos = -1;
      repaint();          
    } catch (RuntimeException ex) {
      Exceptions.handle(ex);
    }
  }

  /// inserts text at offset of current cursor position
  void insert(String str) {
    // With no buffer yet this falls back to text(str), which leaves the caret at 0 rather than
    // after the new text.
    if(buffer != null) {
      insert(cursorPos(), str);
      repaint();
    } else {
      text(str);
    }
  }

  /// appends text at end of TextLine text buffer
  void append(String str) {
    if(buffer != null) {
      insert(buffer.length(), str);
      repaint();
    } else {
      text(str);
    };
  }

  /// prepends text at head of TextLine text buffer
  void prepend(String str) {
    if(buffer != null) { 
      insert(0, str);
      // insert left the caret after the inserted text; these two calls put caret and anchor back
      // at the start, so prepending "rt 90 " to "fd 1" gives "rt 90 fd 1" with the caret at 0.
      anchor(0);
      cursorPos(anchor());
      repaint(); 
    } else {
      text(str);
    };
  }

  void delete() {
    // Removes the widget from its parent container; the buffer itself is not touched.
    try { getParent().remove(this); } 
    catch (RuntimeException ex) { Exceptions.handle(ex); }
  }

  /**
   * Width is the measured display text plus 5 pixels and height one line; with no buffer it falls
   * back to the 50 by 12 minimum.
   */
  public Dimension getPreferredSize() {
    Dimension d = getMinimumSize();
    try {
      if (buffer != null) {
        String line = this.displayText(buffer);
        int strWidth  = this.getLineWidth(line);
        int strHeight = this.getLineHeight();
        d = new Dimension(strWidth + 5, strHeight);
      }
    } catch (RuntimeException ex) { 
      Exceptions.handle(ex); 
    }
    return d;
  }

  public Dimension getMinimumSize() { return new Dimension(50, 12); }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Painting order matters: the yellow box goes down first so the text is drawn over it, and the
    // caret is drawn only when focused with nothing selected.
    if (selected()) { drawSelectionBox(g, this.anchor(), this.cursorPos(), Color.yellow); }
    drawtext(g);
    if (!selected() && cursor()){ drawCursor(g, this.cursorPos(), getForeground()); }
  }

  /**
   * Removes the half-open range from the lower to the higher of anchor and cursorPos, then
   * collapses both onto the lower end; with anchor 5 and caret 2, characters 2 to 4 go and both
   * end at 2.
   */
  void deleteSelected() {
    if (selected()) {
      deleteRange(StrictMath.min(anchor(), cursorPos()),
                  StrictMath.max(anchor(), cursorPos()));
      selected(false);
      cursorPos(StrictMath.min(anchor(), cursorPos()));
      anchor(cursorPos());
      this.repaint();
    }
  }

  /**
   * Keeps the caret where it is and pulls the anchor onto it, so a later shift-move starts a fresh
   * selection.
   */
  void deselectAll() {
    if (selected()) {
      selected(false);
      anchor(cursorPos());
      this.repaint();
    }
  }

  public void focusGained(FocusEvent e)  {
    try { 
      // Listeners hear about the focus change before the caret is turned on.
      new nLogo.event.FocusEvent(this,true).raise(); 
      cursor(true);
      this.repaint();
    } 
    catch (RuntimeException ex) { Exceptions.handle(ex); }
  }

  public void focusLost(FocusEvent e) {
    try { 
      new nLogo.event.FocusEvent(this,false).raise(); 
      cursor(false);
      this.repaint();
    } 
    catch (RuntimeException ex) { Exceptions.handle(ex); }
  }

  public synchronized void mouseDragged(MouseEvent e) {
    try {
      // getBounds is relative to the parent, so x and y are zeroed to test the event point in this
      // widget's own coordinates.
      Rectangle bounds = getBounds();
      bounds.y = 0;
      bounds.x = 0;
      Point p = e.getPoint();
      if(bounds.contains(p)) {
        // Inside the widget the selection runs from the anchor to the character boundary under the
        // pointer; dragging back onto the anchor clears it.
        if (this.offsetInBuffer(p.x) != anchor()) {
          selected(true);
          cursorPos(this.offsetInBuffer(p.x));
        } else { 
          selected(false); 
          cursorPos(anchor());
        }
        super.mouseDragged(e);
        this.repaint();
      } else {
        // A drag that leaves the widget is not handled here but passed on as an nLogo MouseEvent
        // carrying the stored AWT event.
        mouseEvent(e);
        new nLogo.event.MouseEvent(this).raise();
      }
      // Read by mouseReleased to tell a drag from a plain click.
      mousedragged = true;
    } 
    catch (RuntimeException ex) { 
      Exceptions.handle(ex); 
    }
  }

  public synchronized void mousePressed(MouseEvent e) {
    try {
      cursorPos(this.offsetInBuffer(e.getX()));
      // Shift-click keeps the existing anchor and selects up to the clicked point; a plain click
      // collapses the anchor onto the caret.
      if (modShiftDown()) {
        selected(true);
      } else {
        deselectAll();
        anchor(cursorPos());
      }
      if (!cursor()) { requestFocus(); }
      this.repaint();
    } catch (RuntimeException ex) {
      Exceptions.handle(ex); 
    }
  }

  public synchronized void mouseReleased(MouseEvent e) {
    try {
      cursorPos(this.offsetInBuffer(e.getX()));
      // After a drag or a shift-click the anchor is left alone so the selection survives the
      // release; a plain click collapses it.
      if (!mousedragged && !modShiftDown()) {
        anchor(cursorPos());
      }
      mousedragged = false;
      this.repaint();
    } 
    catch (RuntimeException ex) { 
      Exceptions.handle(ex); 
    }
  }

  //Constructors
  TextLine() { 
      // The widget listens to its own keys and focus, and focus traversal keys are turned off so
      // Tab reaches keyPressed and becomes a CycleCCEvent.
      setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
      setBackground(Color.white);
      setOpaque(true);
      addKeyListener(this);
      addFocusListener(this);
      InterfaceUtils.setFocusTraversalKeysEnabled(this,false);
  }

  TextLine(String text) {
    this();
    this.text(text);
  }

  /**
   * Spaces a tab expands to for display and measuring; at 1, display offsets equal buffer offsets,
   * which cursorPos relies on when it cuts the display text at a buffer offset.
   */
  private int tabsize = 1;
  /**
   * Returns a copy with every tab replaced by tabsize spaces, and an empty string for a null or
   * empty buffer.
   */
  private final String displayText(StringBuffer buffer) {
    StringBuffer sb = new StringBuffer();
    if (buffer == null) {
      return sb.toString();
    }
    int length = buffer.length();
    if (length == 0) {
      return sb.toString();
    }
    char[] chars = new char[length];
    buffer.getChars(0, length, chars, 0);
    for (int i = 0; length != i; i++) {
      if ('\t' == chars[i]) {
        for (int j = 0; tabsize != j; j++) { sb.append(' '); }
      } else {
        sb.append(chars[i]);
      }
    }
    return sb.toString();
  }

  // Marks comments, string constants, commands and reporters for coloring.
  private final Vector format(String str) {
    // Returns FormatMark spans with type 0 for commands, 1 for reporters, 4 for a comment and 5
    // for a string constant.
    Vector vector = new Vector();
    String s = str;
    int start = -1;
    boolean issues = false;

    // A trailing space is added so the last word is also closed by a delimiter and gets looked up.
    if (str != null) { s = s + " ";}
    if (s.length() > 0) {
      char chars[] = new char[s.length()];
      s.getChars(0, s.length(), chars, 0);
      for (int i = 0; chars.length != i; i++) {
        // Everything from a semicolon to the end is one comment mark, and scanning stops there.
        if (chars[i] == ';') {
          vector.addElement(new FormatMark(i, chars.length, 4));
          return vector;
        }
        if (chars[i] == '"') {
          // A second quote closes the constant, and the mark runs from the opening quote through
          // the closing one.
          if (issues) {
            vector.addElement(new FormatMark(start, i + 1, 5));
            issues = false;
          } else {
            issues = true;
          }
          start = i;
        } else if (chars[i] == ' ' || chars[i] == '[' || chars[i] == ']' || chars[i] == '(' || chars[i] == ')') {
          // The word between the last delimiter and this one is looked up; start begins at -1 so
          // the first word starts at 0. For "fd 10" the space at 2 yields "fd", marked 0 to 2 if
          // it is a command.
          String str1 = s.substring(start + 1, i);
          if (tm.isCommand(str1)) { 
            vector.addElement(new FormatMark(start + 1, i, 0));
          } else if (tm.isReporter(str1)) {
            vector.addElement(new FormatMark(start + 1, i, 1));
          }
          start = i;
          issues = false;
        }
      }
    }
    return vector;
  } 

  private final void insert(int position, String str) {
    try {
      // Positions past the end are clamped to the end.
      int pos = position > buffer.length() ? buffer.length() : position;
      if(str != null) {
        if (selected()) { deleteSelected(); }
        buffer.insert(pos, str);
        // With a line break the caret goes to the insert point and handleOverflow splits the
        // buffer; otherwise caret and anchor both land after the text, so inserting " 10" at 2 in
        // "fd" gives "fd 10" with both at 5.
        if (hasLineBreaks(str)) {
          this.cursorPos(pos);
          handleOverflow();
        } else {
          anchor(pos + str.length());
          cursorPos(anchor());
        }
      }
    } catch (RuntimeException ex) {
      Exceptions.handle(ex);
    }
  }

  // Keeps only the first line and raises an OverflowEvent with the rest.
  private final void handleOverflow() {
    String str = buffer.toString();
    // The earliest of either break character ends the kept line, and only that single character is
    // dropped; "ab\r\ncd" keeps "ab" and hands on "\ncd".
    int i = str.indexOf('\n');
    int index = str.indexOf('\r');
    if (-1 != i || -1 != index) {
      int end1stline = index;
      if (-1 != i && -1 != index) {
        end1stline = StrictMath.min(i, index);
      } else if (-1 != i) {
        end1stline = i;
      }                            
      String sub = str.substring(0, end1stline);
      String overflow = str.substring(end1stline + 1);
      buffer = new StringBuffer(sub);
      // The caret moves to the end of the kept line, and overflow is stored before the event is
      // raised so listeners can read it.
      cursorPos(buffer.length());
      this.overflow(overflow);
      new OverflowEvent(this).raise();
      repaint();
    }
  }

  private final boolean hasLineBreaks(String str) {
    return str.indexOf("\n") >= 0 || str.indexOf("\r") >= 0;
  }

  /**
   * Ranges are half-open and the end is clamped to the length; an empty or reversed range changes
   * nothing, and caret and anchor are left for the caller to move.
   */
  private final void deleteRange(int start, int end) {
    try {
      if (end > buffer.length()) { end = buffer.length(); }
      if (start < end) {
        String startString = this.buffer.toString().substring(0,start);
        String endString   = this.buffer.toString().substring(end);
        this.buffer = new StringBuffer(startString + endString);
      }
    } catch (RuntimeException ex) { Exceptions.handle(ex); }
  }

  /**
   * Maps an x pixel to the nearest character boundary by measuring ever longer prefixes until one
   * is wider than x, then choosing the closer edge of that character. With 7-pixel characters, x
   * 10 lies 3 from the left edge and 4 from the right, giving 1, while x 12 gives 2. Past the text
   * it returns the length; with no buffer or an empty one it returns 0.
   */
  int offsetInBuffer(int screenX) {
    int off = 0;
    try {
      int oldwidth = 0;
      if (this.buffer != null && this.buffer.length() != 0) {
        Font font = getFont();
        if (font != null) {
          FontMetrics fm = getFontMetrics(getFont());
          if (fm != null) {
            StringBuffer sb = new StringBuffer();
            char[] chars = new char[buffer.length()];
            buffer.getChars(0, chars.length, chars, 0);
            for (int i = 0; buffer.length() != i; i++) {
              if ('\t' == chars[i]) {
                for (int j = 0; tabsize != j; j++) { 
                  sb.append(' '); 
                }
              } else {
                sb.append(chars[i]);
              }
              String str = sb.toString();
              int width = fm.stringWidth(str);
              if (screenX < width) {
                int right = width - screenX;
                int left = screenX - oldwidth;
                off = left < right ? off : off + 1;
                return off;
              }
              oldwidth = width;
              off++;
            }
            return off;
          }
        }
      }
    } 
    catch (RuntimeException ex) { Exceptions.handle(ex); }
    return off;
  }

  private final void drawtext(Graphics g) {
    if (this.buffer != null) {
      String displayText = this.displayText(buffer);
      if (displayText == null || displayText.equals("")) { return; }
      FontMetrics fm = g.getFontMetrics();
      if (fm != null) {
        int strHeight = this.getLineHeight();
        // Baseline sits at line height minus the maximum descent, which is the maximum ascent.
        int yOffset   = strHeight - fm.getMaxDescent();
        g.setColor(getForeground());
        // The whole line is drawn in the foreground color first, then each marked span is drawn
        // again in its own color at the pixel width of the text before it.
        g.drawString(displayText, 0, yOffset);
        for (Enumeration e = format(displayText).elements(); e.hasMoreElements(); ) {
          FormatMark mark = (FormatMark) e.nextElement();
          int start = mark.startOffset();
          int end   = mark.endOffset();
          // Mark ends may run past the text because format measured it with an added trailing
          // space, so the span is clamped before cutting substrings.
          if (end > displayText.length()){ end = displayText.length(); }
          if (start > end) { start = end; }
          String last  = displayText.substring(0, start);
          String str2  = displayText.substring(start, end);
          int lastSize = fm.stringWidth(last);
          switch(mark.formatType()) {
            case 0:
              g.setColor(TypeInfo.COMMAND_COLOR);
              g.drawString(str2, lastSize, yOffset);
              continue;
            case 1:
              g.setColor(TypeInfo.REPORTER_COLOR);
              g.drawString(str2, lastSize, yOffset);
              continue;
            case 3:
              g.setColor(TypeInfo.KEYWORD_COLOR);
              g.drawString(str2, lastSize, yOffset);
              continue;
            case 4:
              g.setColor(TypeInfo.COMMENT_COLOR);
              g.drawString(str2, lastSize, yOffset);
              continue;
            case 5:
              g.setColor(TypeInfo.CONSTANT_COLOR);
              g.drawString(str2, lastSize, yOffset);
              continue;
          }
        }
      }
    }
  }

  private final void drawSelectionBox(Graphics g, int pos1, int pos2, Color color) {
    try {
      int leftOff, rightOff;
      StringBuffer sb = null;
      String s = buffer.toString();
      // Both ends are clamped to 0 through the length before being measured as pixel widths of
      // their display prefixes.
      int left  = StrictMath.min(s.length(), StrictMath.max(0, StrictMath.min(pos1, pos2))); 
      int right = StrictMath.min(s.length(), StrictMath.max(0, StrictMath.max(pos1, pos2)));
      sb = new StringBuffer(s.substring(0, left));
      String displayText = this.displayText(sb);
      leftOff = this.getLineWidth(displayText);
      sb = new StringBuffer(s.substring(0, right));
      displayText  = this.displayText(sb);
      rightOff = this.getLineWidth(displayText);
      g.setColor(color);
      int strHeight = this.getLineHeight();
      // A selection reaching the end of the text is widened by 2 pixels.
      if (rightOff == this.getLineWidth(this.displayText(buffer))) {
        g.fillRect(leftOff, 0, rightOff - leftOff + 2, strHeight);
      } else {
        g.fillRect(leftOff, 0, rightOff - leftOff, strHeight);
      }
    } catch (RuntimeException ex) { 
      Exceptions.handle(ex);
    }
  }

  private final void drawCursor(Graphics g, int cursorPos, Color color) {
    if (this.buffer != null) {
      int curPos = cursorPos;
      if (-1 == cursorPos) {
        curPos = cursorPos;
      }
      // The position is clamped to 0 through the length, and the caret is a vertical line at the
      // width of the text before it.
      curPos = StrictMath.max(0, StrictMath.min(curPos, this.length()));
      StringBuffer sb = new StringBuffer(this.buffer.toString().substring(0, curPos));
      if (sb != null){
        String displayText = this.displayText(sb);
        if(displayText != null) {
          int strHeight = this.getLineHeight();
          int strWidth  = this.getLineWidth(displayText);
          if (g != null && color != null) {
            g.setColor(color);
            g.drawLine(strWidth, 0, strWidth, strHeight);
          }
        }
      }
    }
  }

  private final int getLineHeight() {
    Font font = getFont();
    if (font != null) {
      FontMetrics fm = getFontMetrics(font);
      // Height is maximum ascent plus maximum descent, and 0 when no font or metrics exist.
      if(fm != null) { return (fm.getMaxAscent() + fm.getMaxDescent()); }
    }
    return 0;
  }

  private final int getLineWidth(String line) {
    Font font = getFont();
    if (font != null) {
      FontMetrics fm = this.getFontMetrics(font);
      if (fm != null) {
        return fm.stringWidth(line);
      }
    }
    return 0;
  }

  public void handleEditMenuEvent(EditMenuEvent e) {
    // Only the focused line acts on edit-menu commands, picked by the command name.
    if (cursor()) {
      if (e.name().equals("Cut")) {
        doCut();
      } else if (e.name().equals("Copy")) {
        doCopy();
      } else if (e.name().equals("Paste")) {
        doPaste();
      } else if (e.name().equals("Delete")) {
        doClear();
      } else if (e.name().equals("Select All")) {
        doSelectAll();
      }
    }
  }

  //Stuff we inherit from our interfaces
  
  public boolean isManagingFocus() { return true; }

  public void keyPressed(KeyEvent e) {
    try {
      // Keys with the platform menu-shortcut modifier are passed on as MenuShortcutEvents before
      // setModifiers runs, so the stored modifiers still hold the previous key's values.
      if((e.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0) {
        new MenuShortcutEvent(this, e).raise();
        return;
      }
      setModifiers(e);
      // Only navigation and editing keys are handled here; printable characters arrive through
      // keyTyped.
      switch (keycode()) {
        case KeyEvent.VK_BACK_SPACE:
          doBackspace();
          break;
        case KeyEvent.VK_TAB:
          // Tab cycles forward and Shift-Tab backward.
          new CycleCCEvent(this, !this.modShiftDown()).raise();
          break;
        case KeyEvent.VK_END: 
          doEnd(); 
          break;
        case KeyEvent.VK_HOME: 
          doHome(); 
          break;
        case KeyEvent.VK_LEFT: 
          doArrowLeft();
          break;
        case KeyEvent.VK_UP: 
          doArrowUp(); 
          break;
        case KeyEvent.VK_RIGHT: 
          doArrowRight(); 
          break; 
        case KeyEvent.VK_DOWN:   
          doArrowDown();   
          break;
        case KeyEvent.VK_DELETE: 
          // Shift-Delete cuts and Shift-Insert pastes; plain Insert switches between insert and
          // overwrite.
          if (this.modShiftDown()) {
            this.doCut();
          } else {
            this.doDeleteKey();
          }
          break;
        case KeyEvent.VK_INSERT: 
          if (this.modShiftDown()) {
            doPaste();
          } else { 
            this.toggleInsertMode(); 
          } 
          break;
      }
    } catch (RuntimeException ex) { 
      Exceptions.handle(ex);
    }
  }

  /// java.awt.event.KeyListener interface
  public void keyTyped(KeyEvent e) {
    try {
      setModifiers(e);
      // Enter clears the selection and moves the caret to the end, so the break is inserted there;
      // "fd 10" then becomes "fd 10\n", and handleOverflow keeps "fd 10" and raises an
      // OverflowEvent with empty overflow text.
      if(e.getKeyChar() == '\n' || e.getKeyChar() == '\r') {
        selected(false);
        cursorPos(length());
      }
      // Ordinary characters need a defined key char, no Ctrl or Meta, and a code above 27, which
      // keeps control characters up to Escape out of the buffer; Delete's 127 stays out too.
      if(e.getKeyChar() == '\n' ||
         e.getKeyChar() == '\r' ||
        (e.getKeyChar() != KeyEvent.CHAR_UNDEFINED &&
         !e.isActionKey() &&
         !modControlDown() &&
         !modMetaDown() &&
         e.getKeyChar() > 27 && e.getKeyChar() != 127)){
          doInsertKey(e.getKeyChar());
      }
    } 
    catch (RuntimeException ex) { 
      Exceptions.handle(ex); 
    }
  }

  /**
   * When false, typed characters overwrite the one under the caret instead of being inserted.
   */
  boolean insertMode = true;
  private final void toggleInsertMode() { insertMode = !insertMode; }

  /**
   * Recorded on every key event; the shift flag decides whether the navigation methods extend the
   * selection.
   */
  private final void setModifiers(KeyEvent e) {
    modShiftDown(e.isShiftDown());
    modControlDown(e.isControlDown());
    modAltDown(e.isAltDown());
    modMetaDown(e.isMetaDown());
    this.keycode(e.getKeyCode());                        
  }

  /**
   * Clears every modifier flag and the key code, so later shift checks see no modifier until the
   * next key event.
   */
  void resetModifiers() {
    modShiftDown(false);
    modControlDown(false);
    modAltDown(false);
    modMetaDown(false);
    keycode(0);
  }
  
  private final void doInsertKey(char c) {
    if (selected()) { 
      deleteSelected();
    } else if (!insertMode && buffer.length() > cursorPos()) { 
      deleteRange(cursorPos(), cursorPos()+ 1);
    }
    insert(c);
    this.repaint();
  }

  /**
   * Forward delete removes the selection or else the character after the caret, and does nothing
   * at the end.
   */
  private final void doDeleteKey() {
    if (selected) {
      deleteSelected();
    } else if (buffer.length() > cursorPos()) {
      deleteRange(cursorPos(), cursorPos() + 1);
      this.repaint();
    }
  }

  /**
   * On a single line Shift-Up selects back to the start, while plain Up only clears the selection;
   * both raise an nLogo KeyEvent so listeners see the vertical move.
   */
  private final void doArrowUp() {
    if (modShiftDown()) {
      if(!selected()) { 
        this.anchor(this.cursorPos());
        selected(true); 
      }
      cursorPos(0);
    } else {
      deselectAll();
    }
    new nLogo.event.KeyEvent(this).raise();
  }

  /**
   * Shift-Down selects to the end of the line, plain Down only clears the selection, and both
   * raise an nLogo KeyEvent.
   */
  private final void doArrowDown() {
    if (modShiftDown()) {
      if (!selected()) {
        this.anchor(cursorPos());
        selected(true);
      }
      cursorPos(buffer.length());
    } else {
      deselectAll();
    }
    new nLogo.event.KeyEvent(this).raise();
  }

  private final void doArrowLeft() {
    // At the start the key is passed on as an nLogo KeyEvent instead of moving the caret.
    if (cursorPos() == 0) {
      new nLogo.event.KeyEvent(this).raise();
    } else {
      if (!modShiftDown() && selected) { 
        deselectAll(); 
      }
      // With shift the anchor stays put and the selection grows; without it the anchor follows the
      // caret.
      selected(modShiftDown());
      cursorPos(cursorPos() - 1);
      if (!selected()) { 
        anchor(cursorPos()); 
      }
      repaint();
    }
  }

  private final void doArrowRight() {
    // At the end the key is passed on as an nLogo KeyEvent instead of moving the caret.
    if (buffer.length() == cursorPos()) {
      new nLogo.event.KeyEvent(this).raise();
    } else {
      if (!modShiftDown() && selected()) { 
        deselectAll(); 
      }
      selected(modShiftDown());
      cursorPos(cursorPos() + 1);
      if (!selected()) { 
        anchor(cursorPos()); 
      }
      repaint();
    }
  }

  private final void doBackspace() {
    if (selected()) { 
      deleteSelected(); 
    }
    else if (cursorPos() == 0) {
      new nLogo.event.KeyEvent(this).raise();
    } else {
      // With nothing selected, the character before the caret becomes a one-character selection
      // and is removed through deleteSelected; with the caret at 3, character 2 goes and the caret
      // ends at 2.
      selected(true);
      anchor(cursorPos() - 1);
      deleteSelected();
    }
  }

  private final void doHome() {
    // Already at the start, Home is passed on as an nLogo KeyEvent; otherwise Shift-Home selects
    // from the anchor to 0.
    if (cursorPos() == 0) {
      new nLogo.event.KeyEvent(this).raise();
    } else {
      if(!modShiftDown()) { 
        deselectAll();
        anchor(0); 
      }
      selected(modShiftDown());
      cursorPos(0);
      repaint();
    }
  }

  void doEnd() {
    // Already at the end, End is passed on as an nLogo KeyEvent; otherwise Shift-End selects from
    // the anchor to the end.
    if (buffer.length() == cursorPos()) {
      new nLogo.event.KeyEvent(this).raise();
    } else {
      if (!modShiftDown()) {
        deselectAll();
        anchor(buffer.length());
      }
      selected(modShiftDown());
      cursorPos(buffer.length());
      repaint();
    }
  }

  /// java.awt.event.KeyListener interface
  public void keyReleased(KeyEvent event) {
    try { setModifiers(event); } 
    catch (RuntimeException ex) { Exceptions.handle(ex); }
  }

  private final void insert(char c) { insert(String.valueOf(c)); }

  private final void doPaste() {
    // Pasted text replaces any selection; a pasted multi-line string keeps its first line here and
    // the rest goes out as overflow.
    String s = InterfaceUtils.getClipboardAsString(this);
    if(s != null) {
      deleteSelected();
      insert(s);
    }
  }

  private final void doCopy() {
    try {
      // Copies the half-open selected range to the system clipboard; with no selection nothing is
      // copied.
      if (selected()) {
        int left = StrictMath.min(anchor(), cursorPos());
        int right = StrictMath.max(anchor(), cursorPos());
        String s = buffer.toString().substring(left, right);
        Toolkit kit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = kit.getSystemClipboard();
        StringSelection string = new StringSelection(s);
        clipboard.setContents(string, this);
      }
    } catch (RuntimeException ex) { Exceptions.handle(ex); }
  }

  private final void doClear() {
    try {
      // Selecting everything and deleting it leaves an empty buffer with caret and anchor at 0.
      doSelectAll();
      deleteSelected();
    } 
    catch(RuntimeException ex) { Exceptions.handle(ex); }
  }

  private final void doSelectAll() {
    try {
      selected(true);
      // Caret goes to the end and the anchor to 0, so the whole text is selected.
      cursorPos(text().length());
      anchor(0);
      repaint();         
    } 
    catch(RuntimeException ex) { Exceptions.handle(ex); }
  }

  private final void doCut() {
    try {
      // Copy runs before the delete so the clipboard receives the text being removed.
      doCopy();
      deleteSelected();
    } 
    catch(RuntimeException ex) { Exceptions.handle(ex); }
  }

  void showError(CompilerError error, int offset) {
    selected(true);
    // The error position is taken relative to offset, where this line starts within the larger
    // source; with an error at 25 of length 4 and offset 20, characters 5 to 9 are selected.
    int start = error.getPosition() - offset;
    if (start < 0) {
      start = 0;
    }
    // The end is clamped to the length and the start to 0.
    int end = error.getPosition() + error.getLength() - offset;
    if (end > length()) {
      end = length();
    }
    // The caret is set to the error's end, raising a ShowPointEvent when focused, and the anchor
    // to its start.
    cursorPos(end);
    anchor(start);
    repaint();
  }

}
