/*
 * Paints a raised top bar for a window frame, drawn by Borders.drawConvexRect. It then redraws
 * only the bar's bottom edge within a thin clipped strip between the side borders. When handles is
 * set, it also fills black grip blocks at the west border, the centre and the east border.
 */
package nLogo.window;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import nLogo.awt.Borders;

public class WindowTopBar extends WindowBar {

  public int eastBorder;
  public int westBorder;

  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    Rectangle b = getBounds();
    if (b.width == 0 || b.height == 0)
      return;
    // The rectangle extends BLEED pixels past the bottom of the bar, so its lower edge falls
    // outside the painted area.
    int BLEED = 5;
    // without a west border the rect starts left of the visible area
    if (westBorder == 0)
      Borders.drawConvexRect
        (g, this, new Rectangle(-BLEED, 0, b.width + BLEED, b.height + BLEED));
    else
      Borders.drawConvexRect
        (g, this, new Rectangle(0, 0, b.width, b.height + BLEED));
    // redraw the bottom edge inside a thin clipped strip
    Shape oldClip = g.getClip();
    // The strip is 3 pixels tall at the bottom of the bar. For example, with width 100 and both
    // borders 5, it spans x 3 to 96.
    g.setClip(westBorder - 2, b.height - 3, getSize().width - eastBorder - westBorder + 3, 3);
    Borders.drawConvexRect
      (g, this, new Rectangle(-5, 0, b.width + 10, b.height));
    g.setClip(oldClip);
    if (handles) {
      g.setColor(Color.black);
      g.fillRect(0, 0, westBorder, b.height);
      // This draws a 9-pixel block centred between the borders. For example, width 100 with both
      // borders 5 gives x = 5 + (100 - 5 - 5 - 9) / 2 = 45, so the block spans 45 to 54.
      g.fillRect(westBorder + (b.width - eastBorder - westBorder - 9) / 2, 0, 9, b.height);
      g.fillRect(b.width - eastBorder, 0, eastBorder, b.height);
    }
  }

  /**
   * The borders and the handles flag are stored for use by later paints.
   */
  public WindowTopBar(int eastBorder, int westBorder, boolean handles) {
    this.eastBorder = eastBorder;
    this.westBorder = westBorder;
    this.handles = handles;
  }


}
