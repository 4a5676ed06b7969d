package nLogo.awt;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * A widget that needs a native panel.
 */
public class WidgetPanel extends Panel implements Widget {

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
}
