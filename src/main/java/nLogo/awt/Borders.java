/*
 * Draws a one-pixel bevel just inside a rectangle, shaded from a component's background so the
 * area looks raised.
 */
package nLogo.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Raised three-dimensional edges.
 */
public final class Borders {
  public static void drawConvexRect(Graphics g, java.awt.Component c) {
    drawConvexRect(g, c, new Rectangle(0, 0, c.getSize().width, c.getSize().height));
  }

  /**
   * Light on the top and left, dark on the bottom and right.
   */
  public static void drawConvexRect(Graphics g, java.awt.Component c, Rectangle r) {
    // With no background set, light grey is the base for both shades.
    Color background = c.getBackground() != null ? c.getBackground() : Color.lightGray;
    g.setColor(background.brighter());
    // Edges stay inside r: for x 0 and width 80, the right line falls on x 79.
    g.drawLine(r.x, r.y, r.x + r.width - 1, r.y);
    g.drawLine(r.x, r.y, r.x, r.y + r.height - 1);
    g.setColor(background.darker());
    g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
    g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
  }
}
