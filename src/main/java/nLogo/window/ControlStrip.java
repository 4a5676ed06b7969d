/*
 * Builds the row above the view: a speed scrollbar and a display checkbox, each wired directly to
 * the GUIEngine passed in. Moving the scrollbar writes its value into the job manager's speed
 * field, and toggling the checkbox asks the engine to update the display.
 */
package nLogo.window;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import nLogo.awt.Container;
import nLogo.awt.RowLayout;

/**
 * The controls above the view: the display switch, and how fast the model runs.
 */
final class ControlStrip extends Container {
  private final Checkbox displaySwitch = new Checkbox("display", true);
  /**
   * A maximum of 101 with a visible amount of 1 lets the value reach 100 but not 101; it starts at
   * 100.
   */
  private final Scrollbar speed = new Scrollbar(Scrollbar.HORIZONTAL, 100, 1, 0, 101);

  ControlStrip(final GUIEngine nle) {
    setBackground(Color.lightGray);
    setOpaque(true);
    setLayout(new RowLayout(5, 0.0f, 0.5f));
    add(new java.awt.Label("speed:"));
    speed.setPreferredSize(new java.awt.Dimension(100, 16));
    add(speed);
    add(displaySwitch);
    speed.addAdjustmentListener(new AdjustmentListener() {
        public void adjustmentValueChanged(AdjustmentEvent e) {
          nle.jobManager.speed = speed.getValue();
        }
      });
    displaySwitch.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          // Passes true because item listeners run on the AWT event thread.
          nle.updateDisplay(true);
        }
      });
  }

  /**
   * As wide as its controls, and wide enough for them before they have fonts to measure by.
   */
  public java.awt.Dimension getPreferredSize() {
    java.awt.Dimension size = super.getPreferredSize();
    // Before the strip is displayable its labels have no font metrics, so a fixed width of 240 is
    // used; the height is never less than 26.
    return new java.awt.Dimension(isDisplayable() ? size.width : 240,
                                  Math.max(size.height, 26));
  }

  boolean displaySwitchOn() {
    return displaySwitch.getState();
  }

  void displaySwitchOn(boolean on) {
    displaySwitch.setState(on);
  }
}
