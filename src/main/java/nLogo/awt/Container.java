/*
 * Gives a lightweight container an optional filled background drawn beneath its children. update
 * skips clearing and goes straight to paint.
 */
package nLogo.awt;

import java.awt.Graphics;

/**
 * A lightweight container: paintComponent draws it, then paintChildren its children.
 */
public class Container extends java.awt.Container {
  private boolean opaque = false;

  public void setOpaque(boolean opaque) {
    this.opaque = opaque;
  }

  public boolean isOpaque() {
    return opaque;
  }

  public void paintComponent(Graphics g) {
    if (opaque) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getSize().width, getSize().height);
    }
  }

  protected void paintChildren(Graphics g) {
    // java.awt.Container's own paint is what draws the lightweight children.
    super.paint(g);
  }

  public void paint(Graphics g) {
    paintComponent(g);
    paintChildren(g);
  }

  public void update(Graphics g) {
    paint(g);
  }
}
