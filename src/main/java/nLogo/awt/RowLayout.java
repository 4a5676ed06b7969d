package nLogo.awt;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible components out in a row at their preferred sizes, gap pixels apart. alignX
 * places the row in the container (0 left, 1 right); alignY places each component in the row's
 * height (0 top, 0.5 centred).
 */
public class RowLayout implements LayoutManager {
  private final int gap;
  private final float alignX;
  private final float alignY;
  private final boolean vertical;

  public RowLayout(int gap, float alignX, float alignY) {
    this(gap, alignX, alignY, false);
  }

  RowLayout(int gap, float alignX, float alignY, boolean vertical) {
    this.gap = gap;
    this.alignX = alignX;
    this.alignY = alignY;
    this.vertical = vertical;
  }

  public void addLayoutComponent(String name, java.awt.Component comp) {
  }

  public void removeLayoutComponent(java.awt.Component comp) {
  }

  public Dimension preferredLayoutSize(java.awt.Container parent) {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(java.awt.Container parent) {
    return size(parent, false);
  }

  private Dimension size(java.awt.Container parent, boolean preferred) {
    int along = 0;
    int across = 0;
    int count = 0;
    for (int i = 0; i < parent.getComponentCount(); i++) {
      java.awt.Component c = parent.getComponent(i);
      if (!c.isVisible())
        continue;
      Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
      along += vertical ? d.height : d.width;
      across = Math.max(across, vertical ? d.width : d.height);
      count++;
    }
    if (count > 1)
      along += gap * (count - 1);
    Insets insets = parent.getInsets();
    return vertical
        ? new Dimension(across + insets.left + insets.right, along + insets.top + insets.bottom)
        : new Dimension(along + insets.left + insets.right, across + insets.top + insets.bottom);
  }

  public void layoutContainer(java.awt.Container parent) {
    Insets insets = parent.getInsets();
    Dimension size = parent.getSize();
    Dimension preferred = preferredLayoutSize(parent);
    int width = size.width - insets.left - insets.right;
    int height = size.height - insets.top - insets.bottom;
    int pos = vertical
        ? insets.top + (int) ((size.height - preferred.height) * alignY)
        : insets.left + (int) ((size.width - preferred.width) * alignX);
    for (int i = 0; i < parent.getComponentCount(); i++) {
      java.awt.Component c = parent.getComponent(i);
      if (!c.isVisible())
        continue;
      Dimension d = c.getPreferredSize();
      if (vertical) {
        c.setBounds(insets.left + (int) ((width - d.width) * alignX), pos, d.width, d.height);
        pos += d.height + gap;
      }
      else {
        c.setBounds(pos, insets.top + (int) ((height - d.height) * alignY), d.width, d.height);
        pos += d.width + gap;
      }
    }
  }
}
