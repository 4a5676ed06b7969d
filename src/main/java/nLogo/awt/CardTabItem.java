/*
 * Shows one card's name as a tab. CardStack.addStackComponent sets stack, index and name, and a
 * mouse press asks that stack to bring card index to the front.
 */
package nLogo.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The tab of one card of a CardStack: its name; a click brings the card to the front.
 */
public class CardTabItem extends Component {
  CardStack stack;
  int index;
  String name = "";

  public CardTabItem() {
    addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          doAction();
        }
      });
  }

  public void doAction() {
    if (stack != null)
      stack.selectNthItem(index);
  }

  public Dimension getPreferredSize() {
    FontMetrics metrics = InterfaceUtils.getFontMetrics(this);
    // Before a font is set there are no metrics, so a fixed 80 by 22 is used.
    if (metrics == null)
      return new Dimension(80, 22);
    // This leaves 10 pixels beside the name on each side and 4 above and below, matching where
    // paintComponent draws it.
    return new Dimension(metrics.stringWidth(name) + 20,
                         metrics.getMaxAscent() + metrics.getMaxDescent() + 8);
  }

  public void paintComponent(Graphics g) {
    boolean selected = stack != null && stack.getSelectedItemNumber() == index;
    // The tab of the front card is filled white, the others light grey.
    g.setColor(selected ? Color.white : Color.lightGray);
    g.fillRect(0, 0, getSize().width, getSize().height);
    Borders.drawConvexRect(g, this);
    g.setColor(getForeground() != null ? getForeground() : Color.black);
    FontMetrics metrics = g.getFontMetrics();
    g.drawString(name, 10, 4 + metrics.getMaxAscent());
  }
}
