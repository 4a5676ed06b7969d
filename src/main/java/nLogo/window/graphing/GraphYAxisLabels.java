package nLogo.window.graphing;

import java.awt.BorderLayout;

import nLogo.awt.Container;
import nLogo.awt.Label;
import nLogo.awt.VerticalLabel;

/**
 * Left of a plot: the y range at top and bottom and the axis's name, reading upwards, between.
 */
class GraphYAxisLabels extends Container {
  final Label min = new Label("0", false, 1.0f, 1.0f);
  final Label max = new Label("10", false, 1.0f, 0.0f);
  /**
   * The axis name reads upwards and is centered between the two ends.
   */
  final Label label = new VerticalLabel("", false, 0.5f);

  GraphYAxisLabels() {
    setLayout(new BorderLayout());
    // The maximum goes at the top and the minimum at the bottom, so values grow upwards.
    add(max, BorderLayout.NORTH);
    add(label, BorderLayout.CENTER);
    add(min, BorderLayout.SOUTH);
  }
}
