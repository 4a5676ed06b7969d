package nLogo.awt;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A vertical line between the controls of a toolbar.
 */
public class ControlSeparator extends Component {
  public Dimension getPreferredSize() {
    return new Dimension(6, 20);
  }

  public void paintComponent(Graphics g) {
    // A dark line with a light one beside it gives a groove; x 2 and 3 centre it in the 6 pixel
    // width.
    g.setColor(getBackground().darker());
    g.drawLine(2, 0, 2, getSize().height - 1);
    g.setColor(getBackground().brighter());
    g.drawLine(3, 0, 3, getSize().height - 1);
  }
}
