/*
 * Shows a plot's legend: each pen's display name drawn in that pen's color. It keeps no list of
 * its own and reads the pens from the plot each time it sizes or paints, so adding a pen or
 * refilling only invalidates and repaints. Opening or closing sets its visibility, and while
 * closed it asks for no room at all.
 */
package nLogo.window.graphing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;

import nLogo.awt.Component;
import nLogo.awt.InterfaceUtils;

/**
 * The legend of a plot: each pen's name in its color. It can be opened and closed.
 */
class GraphPenList extends Component {
  private final GraphPlot plot;
  private boolean open = false;

  GraphPenList(GraphPlot plot) {
    this.plot = plot;
    setVisible(false);
  }

  boolean isOpen() {
    return open;
  }

  void open(Boolean open) {
    this.open = open.booleanValue();
    setVisible(this.open);
  }

  void toggle() {
    open(open ? Boolean.FALSE : Boolean.TRUE);
  }

  /**
   * The list is made from the plot's pens each time it paints.
   */
  void emptyAndFill() {
    invalidate();
    repaint();
  }

  void addPen(GraphPen pen) {
    emptyAndFill();
  }

  public Dimension getPreferredSize() {
    FontMetrics metrics = InterfaceUtils.getFontMetrics(this);
    // Before the component has font metrics, or while it is closed, the size is zero, so the
    // layout gives the legend no space.
    if (metrics == null || !open)
      return new Dimension(0, 0);
    int width = 0;
    int count = 0;
    for (Enumeration e = plot.enumeratePens(); e.hasMoreElements(); count++)
      width = Math.max(width, metrics.stringWidth(((GraphPen) e.nextElement()).displayName()));
    // The widest name is padded by 3 pixels a side, the x at which names are drawn. The height is
    // one line per enumerated pen plus 2 pixels above and below, so 3 pens at a line height of 15
    // give 49.
    return new Dimension(width + 6, count * metrics.getHeight() + 4);
  }

  public void paintComponent(Graphics g) {
    FontMetrics metrics = g.getFontMetrics();
    // The first baseline sits the 2 pixels of top padding plus the ascent below the top.
    int y = 2 + metrics.getAscent();
    for (Enumeration e = plot.enumeratePens(); e.hasMoreElements();) {
      GraphPen pen = (GraphPen) e.nextElement();
      if (!pen.showInPensLegend())
        continue;
      g.setColor(pen.color());
      g.drawString(pen.displayName(), 3, y);
      y += metrics.getHeight();
    }
  }
}
