/*
 * Draws the prompt for the agent class the ExecuteLine holds, reading it again at each paint so a
 * change shows on the next repaint.
 */
package nLogo.window.cc;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.awt.Component;
import nLogo.awt.InterfaceUtils;

/**
 * Shows who a line runs as: O> for the observer, T> for turtles, P> for patches.
 */
class LinePrompt extends Component {
  private final ExecuteLine line;

  LinePrompt(ExecuteLine line) {
    this.line = line;
  }

  static String prompt(Class agentClass) {
    // Any class other than Turtle or Patch, the observer included, gives O>.
    return agentClass == Turtle.class ? "T>" : agentClass == Patch.class ? "P>" : "O>";
  }

  public Dimension getPreferredSize() {
    FontMetrics metrics = InterfaceUtils.getFontMetrics(this);
    // Sized to fit "O>" with 2 pixels on each side. 20 by 16 is used while no font metrics are
    // available yet.
    return metrics == null ? new Dimension(20, 16)
        : new Dimension(metrics.stringWidth("O>") + 4, metrics.getHeight());
  }

  public void paintComponent(Graphics g) {
    g.setColor(java.awt.Color.black);
    g.drawString(prompt(line.agentClass()), 2, g.getFontMetrics().getAscent());
  }
}
