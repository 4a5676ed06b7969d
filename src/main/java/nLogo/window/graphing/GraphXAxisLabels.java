package nLogo.window.graphing;

import java.awt.BorderLayout;

import nLogo.awt.Container;
import nLogo.awt.Label;

/**
 * Below a plot: the x range at each end and the axis's name between them.
 */
class GraphXAxisLabels extends Container {
  /**
   * The ends show 0 to 10 until they are set to something else.
   */
  final Label min = new Label("0");
  final Label max = new Label("10");
  /**
   * The axis name is centered in the space left between the two ends.
   */
  final Label label = new Label("", false, 0.5f, 0.5f);

  GraphXAxisLabels() {
    setLayout(new BorderLayout());
    add(min, BorderLayout.WEST);
    add(label, BorderLayout.CENTER);
    add(max, BorderLayout.EAST);
  }
}
