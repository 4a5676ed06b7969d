/*
 * Draws one string at a size measured from its font, placed by the fractions fixed at
 * construction. Setting new text invalidates the label, so layouts measure it again. The preferred
 * size is the same as the minimum.
 */
package nLogo.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A line of text, placed in its bounds by alignX and alignY (0 left or top, 1 right or bottom).
 */
public class Label extends Component {
  private String label;
  private final float alignX;
  private final float alignY;

  public Label(String label) {
    this(label, false);
  }

  public Label(String label, boolean bold) {
    this(label, bold, 0.0f, 0.5f);
  }

  public Label(String label, boolean bold, float alignX, float alignY) {
    this.label = label;
    this.alignX = alignX;
    this.alignY = alignY;
    if (bold)
      setFont(new Font("SansSerif", Font.BOLD, 12));
  }

  public String label() {
    return label;
  }

  public void label(String label) {
    this.label = label;
    invalidate();
    repaint();
  }

  public Dimension getMinimumSize() {
    FontMetrics metrics = InterfaceUtils.getFontMetrics(this);
    // Before a font is set there are no metrics, so 10 by 10 is used.
    if (metrics == null)
      return new Dimension(10, 10);
    // This is two pixels more than the text's width, and two more than its maximum ascent plus
    // descent.
    return new Dimension(metrics.stringWidth(label) + 2, metrics.getMaxAscent()
                         + metrics.getMaxDescent() + 2);
  }

  public Dimension getPreferredSize() {
    return getMinimumSize();
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    render(g, getSize());
  }

  protected void render(Graphics g, Dimension size) {
    FontMetrics metrics = g.getFontMetrics();
    int width = metrics.stringWidth(label);
    int height = metrics.getMaxAscent() + metrics.getMaxDescent();
    g.setColor(getForeground());
    // Example: bounds 100 wide and text 60 wide with alignX 0.5 give x 20. The ascent is added
    // because drawString takes the baseline, not the top.
    g.drawString(label, (int) ((size.width - width) * alignX),
                 (int) ((size.height - height) * alignY) + metrics.getMaxAscent());
  }
}
