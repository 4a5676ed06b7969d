package nLogo.editor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import nLogo.awt.InterfaceUtils;
import nLogo.awt.Panel;
import nLogo.awt.PartialUpdateAWTEvent;
import nLogo.util.Exceptions;

// this class is responsible for drawing the actual text - both
// characters and highlights - for a Canvas

class TextDrawer
    extends Panel
    implements FocusListener {

  //////////////////////////////////////////////////////////////////////
  // static members
  //////////////////////////////////////////////////////////////////////

  static final Color SELECTION_COLOR = new Color(0,0,125);

  // this is a workaround for an apparent bug that makes the
  // first pixel of the applet's display black.  it isn't
  // done on Mac OS X
  private static final boolean drawBlackOutline =
      !System.getProperty("os.name").startsWith("Mac OS X");

  //////////////////////////////////////////////////////////////////////
  // members
  //////////////////////////////////////////////////////////////////////

  protected TextBuffer text;
  protected TextBuffer undoBuf;

  protected Insets insets;

  private FontMetrics fm;
  /**
   * Index of the first visible line, counted in lines and not pixels. getTopVisibleLine returns it
   * unchanged.
   */
  private int vertOffset; // vertical position
  /**
   * Index of the first visible column, counted in columns and not pixels. Drawing shifts text left
   * by charWidth()*horzOffset.
   */
  private int horzOffset; // horizontal position
  /**
   * True for paintComponent and false for partial updates. Only when true does editorPaint mark
   * every visible line dirty, so a partial update redraws just the lines already dirty.
   */
  private boolean repaintAll;
  /**
   * Stays true until a paint happens with the last text line visible. Only then can the space
   * below the text be cleared.
   */
  private boolean clearArea;

  /**
   * May be null, in which case partial updates paint without holding any lock.
   */
  private Object flushLock;

  private boolean hasFocus = false;

  // off-screen drawing of the image
  private Image offScreenImage; // image for line of text
  /**
   * The image is one line high and as wide as the component. It is rebuilt whenever the width or
   * the font height changes.
   */
  private Graphics offScreenGraphics;// graphics for off-screen image
  private int imageWidth;       // width of off-screen graphics
  private int imageHeight;      // height of off-screen graphics

  // used to draw the cursor
  private boolean cursorVisible = false;

  /**
   * fm is null until this runs. Until then getNumVisibleLines and getNumVisibleColumns report 0.
   */
  public void addNotify () {

    try {
      super.addNotify();

      // we initialize these here because they are not when the constructor
      // is called and they cannot be initialized lazily; otherwise it causes
      // slow-down or null pointer exceptions
      fm = InterfaceUtils.getFontMetrics(this);
      flushLock = InterfaceUtils.getFlushLock();
    }
    catch (RuntimeException ex) { Exceptions.handle(ex); }

  }

  //////////////////////////////////////////////////////////////////////
  // public methods
  //////////////////////////////////////////////////////////////////////

  public void setFont (Font font) {
    super.setFont(font);
    // All geometry comes from fm through charWidth and charHeight, so the metrics must follow
    // every font change.
    fm = InterfaceUtils.getFontMetrics(this);
  }

  public void focusGained (FocusEvent e) {
    hasFocus = true;
  }

  public void focusLost (FocusEvent e) {
    hasFocus = false;
  }

  /**
   * The cursor is never drawn while a selection is active.
   */
  boolean shouldDrawCursor () {
    return isShowing() && hasFocus && !text.getSelection().isActive();
  }

  void setClearArea () {
    clearArea = true;
  }

  /**
   * Every full paint redraws all visible lines and clears the area below the text. Otherwise
   * trailing space left when text is removed from a line that isn't marked dirty would stay on
   * screen.
   */
  public void paintComponent (Graphics g) {
    repaintAll = true;
    setClearArea();
    // always clear the area whenever a re-paint is requested
    // otherwise, trailing whitespace isn't erased when something
    // is removed, but the line isn't marked as dirty
    editorPaint(g);
  }

  /**
   * Painting has to happen on the event dispatch thread. From other threads an event is queued,
   * which processEvent accepts only when this drawer is its source.
   */
  void selectiveRepaint () {
    if (InterfaceUtils.isEventDispatchThread())
      handlePartialUpdateAWTEvent();
    else
      getToolkit().
          getSystemEventQueue().
          postEvent(new PartialUpdateAWTEvent(this));
  }

  /**
   * Order matters. Lines are invalidated before drawing. Text is drawn before the cursor, because
   * drawing a line fills its background over the cursor column. The outline comes last so nothing
   * paints over it.
   */
  private final void editorPaint (Graphics g) {

    if (repaintAll)
      text.invalidateLines(getTopVisibleLine(),
                           getBottomVisibleLine());

    clearEmptyLines(g);
    // enforce use of the proper font - may have been reset because of bugs
    // in AWT, Swing, or Apple's Java
    g.setFont(getFont());
    drawText(g);
    drawCursor(shouldDrawCursor());

    // workaround - see comment on drawBlackOutline member field
    // declaration
    if (drawBlackOutline) {
      g.setColor(java.awt.Color.black);
      g.drawLine(0, 0, getSize().width, 0);
      g.drawLine(0, 0, 0, getSize().height);
    }

  }

  private final void drawText (Graphics g) {

    int y = insets.top;

    // Rows start at insets.top and step by charHeight. For example, with top 3 and height 15, rows
    // sit at 3, 18, 33. Clean lines are skipped inside drawLine.
    for (int l=getTopVisibleLine(); l<=getBottomVisibleLine(); l++) {
      drawLine(g, l, y);
      y += charHeight();
    }

  }

  private final void clearEmptyLines (Graphics g) {

    // clear the area below the last line of text
    if (clearArea && getBottomVisibleLine() == text.getNumLines()-1) {
      // For example, with visible lines 0..4 and height 15, clearing starts at y = 3 + 15*5 = 78.
      // A negative fill height draws nothing.
      int y = insets.top + charHeight() *
          (getBottomVisibleLine()-getTopVisibleLine()+1);
      g.setColor(getBackground());
      g.fillRect(0, y,
                 getBounds().width, getBounds().height - y - insets.bottom);
      // Reset only after an actual clear. If the last line is scrolled out of view, the request
      // waits.
      clearArea = false;
    }

  }

  private final void drawLine (Graphics g, int l, int y) {

    Line line = text.getLine(l);

    // Lines that are not dirty keep whatever is already on screen.
    if (line.isDirty()) {
      // do the off-screen drawing only if there's highlighting on this line
      if (InterfaceUtils.drawStringIsBuggy() && text.getSelection().isActive()
          && (l >= text.getSelection().getStart().line && l <= text.getSelection().getEnd().line)) {
        // go ahead and create an off-screen image for double-buffering

        // Is it already created and the proper size?
        if (offScreenImage == null || imageWidth != getBounds().width
            || imageHeight != charHeight()) {
          imageWidth = getBounds().width;
          imageHeight = charHeight();
          // make sure we dispose of an old one
          if (offScreenImage != null) {
            offScreenImage.flush();
            offScreenImage = null;
          }
          if (offScreenGraphics != null) {
            offScreenGraphics.dispose();
            offScreenGraphics = null;
          }
          offScreenImage = createImage(imageWidth, imageHeight);
          offScreenGraphics = offScreenImage.getGraphics();
        }

        int yAdjust;

        // yAdjust is -p.y, so the line is drawn at the top of the one-line image. Drawing the
        // image at -yAdjust puts it back. For example, p.y = 33 gives yAdjust = -33, and the image
        // is drawn at y 33.
        yAdjust = drawLineWorker(offScreenGraphics, line, l, y, true);

        // now we just need to spit this baby back out
        g.drawImage
            (offScreenImage, 0, -yAdjust, null);
      }
      else
        drawLineWorker(g, line, l, y, false);
    }

  }

  private final int drawLineWorker (Graphics g, Line line, int l, int y,
                                    boolean offScreen) {
    // are we drawing the line off screen?
    int yAdjust = 0;
    // first clear the background on the entire line
    // start by getting a position to work from
    Point p = getScreenPosition(new TextPosition (l, 0, 0));
    if (offScreen) {
      yAdjust = -1*(p.y);
    }

    g.setColor(getBackground());
    // Start at x 1 when the black outline is in use, so the background fill leaves the outline's
    // left column intact.
    g.fillRect(drawBlackOutline ? 1 : 0,
               p.y + yAdjust,
               getBounds().width,
               charHeight());

    // The selection background goes down before the text so the glyphs stay on top.
    drawLineSelection(g, l, yAdjust);

    // The first column starts left of the inset by the horizontal scroll. For example, with inset
    // 5, width 7 and horzOffset 3, x = 5 - 21 = -16.
    int x = insets.left - charWidth()*horzOffset;

    for (int e=0; e < line.getNumElements(); e++) {
      boolean drawElement = true;
      Element elem = line.getElementAt(e);

      if (text.getSelection().isActive()) {
        TextPosition selectionStart = text.getSelection().getStart();
        TextPosition selectionEnd   = text.getSelection().getEnd();
        // Position -1 sorts before every character of element e. The element counts as fully
        // selected only when it lies strictly between selection start and end.
        TextPosition currElem = new TextPosition(l,e,-1);
        TextPosition endCurrElem = new TextPosition(l,e,
                                                    elem.getText().length());

        // under all of these conditions, we'll just draw the string
        // in one color
        if (currElem.greaterThan(selectionStart) &&
          endCurrElem.lessThan(selectionEnd))
          g.setColor(elem.getSelectedColor());
        // or:
        // o current element line is the same as selectionStart and end
        // o elements line numbers are the same and SE is before or same as CE
        else if (((selectionStart.line == selectionEnd.line &&
                   selectionStart.element == selectionEnd.element) &&
                  selectionStart.line == l &&
                  selectionStart.element == e)) {
          g.setColor (elem.getColor());
          // The baseline is row top + height - descent. Each piece advances x by its own width, so
          // the three pieces abut.
          g.drawString(elem.getText().substring(0, selectionStart.position),
                       x,
                       y + charHeight() - fm.getDescent() + yAdjust);
          x += fm.stringWidth(elem.getText().substring(0, selectionStart.position));
          // substring selected
          g.setColor (elem.getSelectedColor());
          g.drawString(elem.getText().substring(selectionStart.position,
                                                selectionEnd.position),
                       x,
                       y + charHeight() - fm.getDescent() + yAdjust);
          x += fm.stringWidth(elem.getText().substring(selectionStart.position,
                                                       selectionEnd.position));
          // remainder not selected
          g.setColor (elem.getColor());
          g.drawString(elem.getText().substring(selectionEnd.position),
                       x,
                       y + charHeight() - fm.getDescent() + yAdjust);
          x += fm.stringWidth(elem.getText().substring(selectionEnd.position));

          drawElement = false;
        }
        // current element is start of selection
        else if (selectionStart.line == l &&
           selectionStart.element == e) {
          // Empty pieces are skipped when the selection starts at either end of the element.
          if (selectionStart.position > 0) {
            g.setColor(elem.getColor());
            g.drawString(elem.getText().substring(0, selectionStart.position),
                         x,
                         y + charHeight() - fm.getDescent() + yAdjust);
            x += fm.stringWidth(elem.getText()
                                    .substring(0, selectionStart.position));
          }
          if (selectionStart.position < elem.getText().length()) {
            g.setColor(elem.getSelectedColor());
            g.drawString(elem.getText().substring(selectionStart.position),
                         x,
                         y + charHeight() - fm.getDescent() + yAdjust);
            x += fm.stringWidth(elem.getText()
                                    .substring(selectionStart.position));
          }
          drawElement = false;
        }
        // current element is end of selection
        else if (selectionEnd.line == l &&
                 selectionEnd.element == e) {
          // Text before the end position is selected and the rest is not.
          if (selectionEnd.position > 0) {
            g.setColor(elem.getSelectedColor());
            g.drawString(elem.getText().substring(0, selectionEnd.position),
                         x,
                         y + charHeight() - fm.getDescent() + yAdjust);
            x += fm.stringWidth(elem.getText()
                                    .substring(0, selectionEnd.position));
          }
          if (selectionEnd.position < elem.getText().length()) {
            g.setColor(elem.getColor());
            g.drawString(elem.getText().substring(selectionEnd.position),
                         x,
                         y + charHeight() - fm.getDescent() + yAdjust);
            x += fm.stringWidth(elem.getText()
                                    .substring(selectionEnd.position));
          }
          drawElement = false;
        }
        // otherwise everything is unselected
        else
          g.setColor(elem.getColor());
      }
      else
        g.setColor(elem.getColor());

      if (drawElement) {
        g.drawString(elem.getText(),
                     x,
                     y + charHeight() - fm.getDescent() + yAdjust);
        x += fm.stringWidth(elem.getText());
      }

    }

    // Cleared only after drawing, so later partial updates skip this line until it changes again.
    line.setDirty(false);

    return yAdjust;
  }

  /**
   * Runtime exceptions are handed to Exceptions.handle rather than thrown out of event dispatch.
   */
  protected void processEvent(AWTEvent e) {
    try {
      if (e instanceof PartialUpdateAWTEvent && e.getSource() == this)
        handlePartialUpdateAWTEvent();
      else if (e instanceof CursorBlinkAWTEvent) {
        // only process this if the cursor is showing and visible
        if (shouldDrawCursor()) {
          // Toggling means each blink event flips between shown and hidden.
          drawCursor(!cursorVisible);
        }
      }
      else
        super.processEvent(e);
    }
    catch (RuntimeException ex) { Exceptions.handle(ex); }
  }

  private final void handlePartialUpdateAWTEvent ()
  {
    // Nothing is painted while the component is hidden. The Graphics obtained is always disposed
    // in finally.
    if (! isShowing()) return;
    Graphics g = null;
    try {
      g = getGraphics();
      // a partial update doesn't repaint everything
      repaintAll = false;
      if (g != null)
        if (flushLock == null)
          editorPaint(g);
        else
          synchronized(flushLock) { editorPaint(g); }
    }
    catch (RuntimeException ex) { Exceptions.handle(ex); }
    finally {
      if (g != null)
        g.dispose();
    }
  }

  void drawCursor (boolean visible) {

    Graphics g = null;

    try {
      g = getGraphics();

      if (g != null &&
          text.getCursor().getTextPosition().line >= getTopVisibleLine() &&
          text.getCursor().getTextPosition().line <= getBottomVisibleLine()) {
        // Hiding paints white, which matches the background set in the constructor.
        if (visible)
          g.setColor(Color.black);
        else
          g.setColor(Color.white);

        Point p = getScreenPosition(text.getCursor().getTextPosition());
        // The cursor is a bar one pixel wide. getScreenPosition ignores horizontal scroll, so it
        // is subtracted here.
        g.fillRect(p.x-charWidth()*horzOffset, p.y,
                   1, charHeight());
      }

    }
    catch (RuntimeException ex) { Exceptions.handle(ex); }
    finally {
      if (g != null)
        g.dispose();
    }

    // Recorded even when nothing was drawn, for example when g is null or the cursor line is off
    // screen.
    cursorVisible = visible;

  }

  private final void drawLineSelection (Graphics g, int l, int yAdjust) {

    if (text.getSelection().isActive()) {
      g.setColor(SELECTION_COLOR);

      // deal with multiline selections first
      if (l > text.getSelection().getStart().line &&
          l < text.getSelection().getEnd().line) {
        TextPosition tp = text.getEndingTextPosition(l);
        Point p = getScreenPosition(tp);
        int len = text.getLengthAt(tp);
        // If the horizontal scroll is zero we draw from the left side
        // up, otherwise include the virtual bars (IE looks goofy if you
        // don't)
        if (horzOffset == 0) {
          g.fillRect(insets.left, p.y + yAdjust,
                     (getNumVisibleColumns()+1)*charWidth(),
                     charHeight());
        }
        else {
          g.fillRect(0, p.y + yAdjust,
                     (getNumVisibleColumns()+2)*charWidth(),
                     charHeight());
        }
      }
      // next, the one line case
      else if (l == text.getSelection().getStart().line &&
               l == text.getSelection().getEnd().line) {
        Point p =
            getScreenPosition(text.getSelection().getStart());
        // The width is the column distance between start and end.
        int len = text.getLengthAt(text.getSelection().getEnd()) -
            text.getLengthAt(text.getSelection().getStart());
        g.fillRect(p.x - charWidth()*horzOffset, p.y  + yAdjust,
                   len*charWidth(),
                   charHeight());
      }
      // and finally the bottom and top line selections
      else if (l == text.getSelection().getStart().line) {
        Point p =
            getScreenPosition(text.getSelection().getStart());
        int len =
            text.getLine(text.getSelection().getStart().line).getText().length() -
            text.getLengthAt(text.getSelection().getStart());
        // Filled from the start column to past the right edge. The extra horzOffset columns cover
        // the leftward shift of p.x.
        g.fillRect(p.x - charWidth()*horzOffset,
                   p.y + yAdjust,
                   (getNumVisibleColumns()+horzOffset+1)*charWidth(),
                   charHeight());
      }
      else if (l == text.getSelection().getEnd().line) {
        Point p =
            getScreenPosition(text.getSelection().getEnd());
        int len = text.getLengthAt(text.getSelection().getEnd());
        // Like above, should only draw left side up if the horizontal
        // offset is zero
        if (horzOffset == 0) {
          // A negative width draws nothing. This happens when the end column is scrolled off to
          // the left.
          g.fillRect(insets.left, p.y + yAdjust,
                     nLogo.util.StrictMath.max(len*charWidth()-charWidth()*horzOffset,-1),
                     charHeight());
        }
        else {
          g.fillRect(0, p.y + yAdjust,
                     nLogo.util.StrictMath.max((len+1)*charWidth()-charWidth()*horzOffset,-1),
                     charHeight());
        }
      }
    }

  }

  // returns screen position based on TextPosition in TextBuffer
  // before calling this, the element at the position should be positioned
  // by correctPosition() - if the position were the very end of an element,
  // correctPosition() would cause the position to become the start of the
  // next element (or the end of the last element in the line if this is the
  // case), because position could be either the end of one element or the
  // start of another

  Point getScreenPosition (TextPosition cp) {
    // x ignores horzOffset, so callers subtract charWidth()*horzOffset themselves. y is relative
    // to the top visible line.
    return new Point(insets.left + text.getLengthAt(cp)*charWidth(),
                     insets.top + (cp.line-getTopVisibleLine())*charHeight());
  }

  // returns text position that is either between characters if p is
  // between characters *or* on actual character if this is on the character
  TextPosition getTextPositionBetweenChars (Point p) {
    // Rounding picks the nearest gap between characters. With width 7, an x offset of 10 gives
    // 1.43, so index 1, and 11 gives 1.57, so index 2. Clicks in the left inset clamp to column 0.
    // Integer division truncates toward zero, so points just above insets.top map to the top line.
    int line = (p.y-insets.top)/charHeight() + getTopVisibleLine();
    int index = (int)(nLogo.util.StrictMath.round((double) nLogo.util.StrictMath.max(0,p.x-insets.left)/
                             charWidth())) + getLeftVisibleColumn();
    return text.getTextPositionAt(line, index);
  }

  // returns text position that is *on* an actual character
  TextPosition getTextPositionOnChar (Point p) {
    int line = (p.y-insets.top)/charHeight() + getTopVisibleLine();
    // Flooring picks the character under the point. An x offset of 11 at width 7 gives index 1.
    int index = (int)(nLogo.util.StrictMath.floor((double) nLogo.util.StrictMath.max(0,p.x-insets.left)/
                             charWidth())) + getLeftVisibleColumn();
    return text.getTextPositionAt(line, index);
  }

  void setVertOffset (int pos) {
    vertOffset = pos;
  }

  int getVertOffset () {
    return vertOffset;
  }

  void setHorzOffset (int pos) {
    horzOffset = pos;
  }

  int getHorzOffset () {
    return horzOffset;
  }

  /**
   * A partial last line is not counted. For example, height 300 minus insets 6, divided by 15,
   * gives 19 lines.
   */
  protected int getNumVisibleLines () {
    // this applet method is not overriden while this class is being
    // constructed so we have to do this weird check - don't remove it!

    return (getBounds() != null)
        && (fm != null)
        ? (getBounds().height-(insets.top + insets.bottom))/charHeight()
        : 0;
  }

  protected int getTopVisibleLine () {
    return vertOffset;
  }

  /**
   * For example, top 0 with 19 visible lines and 100 lines of text gives 18. An empty buffer gives
   * -1, so the drawing loops do nothing.
   */
  protected int getBottomVisibleLine () {
    return nLogo.util.StrictMath.min(getTopVisibleLine()
                           + getNumVisibleLines(),
                           text.getNumLines()) - 1;
  }

  protected int getNumVisibleColumns () {
    // this applet method is not overriden while this class is being
    // constructed so we have to do this weird check - don't remove it!

    return (getBounds() != null)
        && (fm != null)
        ? (getBounds().width-(insets.right + insets.left))/charWidth()
        : 0;

  }

  protected int getLeftVisibleColumn () {
    return horzOffset;
  }

  protected int getRightVisibleColumn () {
    return getLeftVisibleColumn()+getNumVisibleColumns()-1;
  }

  /**
   * Column arithmetic everywhere assumes each character is as wide as a space. That holds for the
   * monospaced fonts chosen in the constructor.
   */
  int charWidth () {
    return fm.charWidth(' ');
  }

  int charHeight () {
    return fm.getHeight();
  }

  int getTopInset () {
    return insets.top;
  }

  int getLeftInset () {
    return insets.left;
  }

  //////////////////////////////////////////////////////////////////////
  // initialization
  //////////////////////////////////////////////////////////////////////

  TextDrawer () {
    // The insets are top 3, left 5, bottom 3, right 3.
    insets = new Insets(3, 5, 3, 3);
    setBackground(Color.white);
    // In Java 1.4, the apparently changed the size of Monaco and fixed no spaces
    // appearing in labels, so we must reset the font manually.
    if (System.getProperty("os.name").equals("Mac OS X") && System.getProperty("java.version").startsWith("1.4"))
      setFont(new Font("Monaco", Font.PLAIN, 12));
    else // use Java's default font name
      setFont(new Font("Monospaced", Font.PLAIN, 12));

    // The first paint redraws everything and clears the area below the text.
    repaintAll = true;
    clearArea = true;

    setVertOffset(0);
    setHorzOffset(0);
    addFocusListener(this);
  }

}
