package nLogo.awt;

import java.awt.Graphics;

/**
 * A lightweight component painted by paintComponent. When opaque it fills its background first.
 */
public class Component extends java.awt.Component {
  private boolean opaque = false;

  public void setOpaque(boolean opaque) {
    this.opaque = opaque;
  }

  public boolean isOpaque() {
    return opaque;
  }

  /**
   * When not opaque nothing is drawn here, so whatever is behind shows through.
   */
  public void paintComponent(Graphics g) {
    if (opaque) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getSize().width, getSize().height);
    }
  }

  /**
   * Subclasses draw in paintComponent; paint only forwards to it.
   */
  public void paint(Graphics g) {
    paintComponent(g);
  }

  /**
   * No clearing first, so nothing flickers.
   */
  public void update(Graphics g) {
    paint(g);
  }
}
