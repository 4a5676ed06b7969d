package nLogo.awt;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A widget made of other components.
 */
public class WidgetContainer extends Container implements Widget, MouseListener {
  public WidgetContainer() {
  }

  /**
   * The items of the widget's own right-click menu; it has none unless a subclass adds them.
   */
  public void populateContextMenu(java.awt.Menu menu, Point p) {
  }

  /// Widget

  private String displayName = "";
  private boolean resizable = true;

  public void displayName(String name) {
    displayName = name;
  }

  public String displayName() {
    return displayName;
  }

  public String classDisplayName() {
    return nLogo.util.Utils.getUnqualifiedClassName(getClass());
  }

  public void resizable(boolean isResizable) {
    resizable = isResizable;
  }

  public boolean resizable() {
    return resizable;
  }

  public Rectangle constrainDrag(Rectangle bounds, Rectangle panelBounds, int direction) {
    return bounds;
  }

  public boolean zoomSubcomponents() {
    return false;
  }

  public boolean needsPreferredWidthFudgeFactor() {
    return true;
  }

  public Dimension getUnzoomedPreferredSize() {
    return getPreferredSize();
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }
}
