/*
 * Wraps a single TextLine in an AWT ScrollPane that has no scrollbars and handles the key, mouse
 * and show-point events the line raises. Up and down keys step the parent's command history, and
 * the parent must be an ExecutionListManager or the cast fails. Mouse drags move the cursor, and a
 * mouse release resets the line's modifiers. A show-point event resizes the line to at least the
 * visible area and scrolls it horizontally until the given point is visible.
 */
package nLogo.window.cc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.ScrollPane;
import java.util.Vector;

import javax.swing.JScrollPane;

import nLogo.awt.WidgetPanel;
import nLogo.event.EventContainer;
import nLogo.event.KeyEvent;
import nLogo.event.KeyEventHandler;
import nLogo.event.KeyEventRaiser;
import nLogo.event.MouseEvent;
import nLogo.event.MouseEventHandler;
import nLogo.event.MouseEventRaiser;
import nLogo.event.ShowPointEvent;
import nLogo.event.ShowPointEventHandler;

class ScrollingTextLine
      extends WidgetPanel
      implements EventContainer, KeyEventHandler, MouseEventHandler, ShowPointEventHandler {

  final TextLine textLine = new TextLine();
  private ScrollPane scrollPane;
  private JScrollPane jScrollPane;
  private Vector eventsContained = new Vector();
  private Vector eventsExcluded = new Vector();

  void text(String text) { textLine.text(text); }

  String text() { return textLine.text(); }

  void append(String text) { textLine.append(text); }

  void insert(String text) { textLine.insert(text); }

  public void requestFocus() { textLine.requestFocus(); }

  /**
   * Events are handled only when the source is a TextLine with a non-null AWT mouse event; all
   * others are ignored.
   */
  public void handleMouseEvent(MouseEvent e) {
    MouseEventRaiser r = (MouseEventRaiser) e.getSource();
    if (r instanceof TextLine) {
      TextLine t = (TextLine) r;
      java.awt.event.MouseEvent mouseEvent = r.mouseEvent();
      if (mouseEvent != null) {
        Point p = mouseEvent.getPoint();
        switch (r.mouseEvent().getID()) {
          case java.awt.event.MouseEvent.MOUSE_RELEASED:
            t.resetModifiers();
            break;
          case java.awt.event.MouseEvent.MOUSE_DRAGGED:
            // Dragging places the cursor at the buffer offset the line reports for the pointer's
            // x.
            t.cursorPos(t.offsetInBuffer(p.x));
            repaint();
            break;
        }
      }
    }
  }

  public void handleKeyEvent(KeyEvent e) {
    KeyEventRaiser r = (KeyEventRaiser) e.getSource();
    switch (r.keycode()) {
      case java.awt.event.KeyEvent.VK_UP:
        ((ExecutionListManager) getParent()).cycleListBack();
        if (r instanceof TextLine) {
          TextLine t = (TextLine) r;
          // After a history step the cursor goes to the end of the recalled text.
          t.cursorPos(t.length());
        }
        break;
      case java.awt.event.KeyEvent.VK_DOWN:
        ((ExecutionListManager) getParent()).cycleListForward();
        if (r instanceof TextLine) {
          TextLine t = (TextLine) r;
          t.cursorPos(t.length());
        }
        break;
      default:
        if (r instanceof TextLine) {
          TextLine t = (TextLine) r;
          // Without shift, any other key drops the selection and moves the anchor to the cursor,
          // so a later shift move starts its selection from there.
          if (!t.modShiftDown()) {
            t.selected(false);
            t.anchor(t.cursorPos());
          }
          t.repaint();
        }
        break;
    }
    repaint();
  }

  public void handleShowPointEvent(ShowPointEvent e) {
    // The line is sized to the larger of its preferred size and this panel's size, so it never
    // shrinks below the visible area and widens as text grows.
    textLine.setSize(nLogo.util.StrictMath.max(textLine.getPreferredSize().width, getSize().width),
                        nLogo.util.StrictMath.max(textLine.getPreferredSize().height, getSize().height));
    doLayout();
    Point p = e.point();
    // The scroll pane is laid out before its position is read, so the viewport size reflects the
    // new line size.
    scrollPane.doLayout();
    Point scrollpos = getScrollPosition();
    int width = getViewPortSize().width;
    // With scroll x 100 and width 200, columns 100 to 299 are visible. A point at 50 scrolls to
    // 50, and a point at 350 scrolls to 151, which makes 350 the last visible column.
    if (p.x < scrollpos.x)
      setScrollPosition(p.x, 0);
    else if (p.x > scrollpos.x + width - 1)
      setScrollPosition(p.x - width + 1, 0);
  }

  /**
   * Scroll position and viewport size come straight from the AWT scroll pane.
   */
  public Point getScrollPosition() { return scrollPane.getScrollPosition(); }

  public void setScrollPosition(int x, int y) {
    scrollPane.setScrollPosition(x, y);
  }

  public Dimension getViewPortSize() { return scrollPane.getViewportSize(); }

  //**EventContainer interface**

  public Vector eventsContained() { return eventsContained; }

  public void eventsContained(Vector eventsContained) { this.eventsContained = eventsContained; }

  public Vector eventsExcluded() { return eventsExcluded; }

  public void eventsExcluded(Vector eventsExcluded) { this.eventsExcluded = eventsExcluded; }

  // CONSTRUCTOR
  ScrollingTextLine() {
    // The same three event classes are both contained and excluded.
    eventsContained().addElement(KeyEvent.class);
    eventsContained().addElement(MouseEvent.class);
    eventsContained().addElement(ShowPointEvent.class);
    eventsExcluded().addElement(KeyEvent.class);
    eventsExcluded().addElement(MouseEvent.class);
    eventsExcluded().addElement(ShowPointEvent.class);
    setLayout(new BorderLayout());
    // The line only scrolls through setScrollPosition.
    scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_NEVER);
    scrollPane.add(textLine);
    add(scrollPane,"Center");
    textLine.setName("ownedByScrollingTextLine");
  }
}
