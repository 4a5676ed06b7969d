/*
 * Shows a named global variable as a track with a knob and its value printed at the right. Mouse
 * presses and drags become values snapped to the increment and clamped to minimum..maximum. A user
 * change raises a SliderEvent with both flags false, a rename raises one with the first flag true,
 * and every periodic update raises one with the second flag true. value(Number) only stores the
 * value and repaints. The slider saves as a SLIDER block of lines and loads from the same layout.
 */
package nLogo.window;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

import nLogo.awt.Saveable;
import nLogo.awt.WidgetCanvas;
import nLogo.event.AddWidgetEvent;
import nLogo.event.AddWidgetEventRaiser;
import nLogo.event.PeriodicUpdateEvent;
import nLogo.event.PeriodicUpdateEventHandler;
import nLogo.event.RemoveWidgetEventRaiser;
import nLogo.event.SliderEvent;
import nLogo.event.SliderEventRaiser;
import nLogo.util.Utils;
import nLogo.window.properties.Editable;
import nLogo.window.properties.PropertyDescription;

/**
 * A global variable the user sets by dragging, from minimum to maximum in steps of increment.
 * It follows the variable when the code changes it.
 */
public class SliderWidget extends WidgetCanvas
    implements SliderEventRaiser, Saveable, Editable, AddWidgetEventRaiser,
               RemoveWidgetEventRaiser, PeriodicUpdateEventHandler {
  private String name = "";
  private double minimum = 0;
  private double maximum = 100;
  private double increment = 1;
  private double value = 50;
  private Vector propertySet;

  public SliderWidget() {
    setBackground(InterfaceColors.SLIDER_BACKGROUND);
    setOpaque(true);
  }

  public void addNotify() {
    super.addNotify();
    new AddWidgetEvent(this).raise();
  }

  public String classDisplayName() {
    return "Slider";
  }

  public String name() {
    return name;
  }

  public void name(String name) {
    // Compared before the assignment, so setting the same name again repaints but raises no event.
    boolean changed = !name.equals(this.name);
    this.name = name;
    displayName(name);
    repaint();
    if (changed)
      new SliderEvent(this, true, false).raise();
  }

  /**
   * An Integer when the value is whole, so the code sees 5 rather than 5.0.
   */
  public Number value() {
    return Utils.numberObject(value);
  }

  public void value(Number value) {
    this.value = value.doubleValue();
    repaint();
  }

  /**
   * The user moved the slider: the variable takes the new value.
   */
  private void valueSetByUser(double newValue) {
    // Snapping is measured from minimum: with minimum 0 and increment 0.5, 3.7 gives rint(7.4) =
    // 7, so 3.5; with minimum 1 and increment 2, only 1, 3, 5 and so on can result.
    newValue = minimum + Math.rint((newValue - minimum) / increment) * increment;
    // Clamping comes after snapping, because snapping can pass the ends: with maximum 10 and
    // increment 4, 11 snaps to 12 and is clamped back to 10.
    newValue = Math.max(minimum, Math.min(maximum, newValue));
    newValue = Utils.approximate(newValue, 10);
    // No event when the snapped value is unchanged, so small drags within one step raise nothing.
    if (newValue != value) {
      value = newValue;
      repaint();
      new SliderEvent(this, false, false).raise();
    }
  }

  public void handlePeriodicUpdateEvent(PeriodicUpdateEvent e) {
    new SliderEvent(this, false, true).raise();
  }

  /**
   * A press sets the value at once, just as a drag does.
   */
  public void mousePressed(MouseEvent e) {
    mouseDragged(e);
  }

  public void mouseDragged(MouseEvent e) {
    // The 5-pixel margins are left off the track. Width 150, range 0 to 100 and x 75 give 100 * 70
    // / 140 = 50. Widths of 10 or less are skipped so the divisor stays positive, and popup
    // triggers leave the value alone.
    if (!e.isPopupTrigger() && getSize().width > 10)
      valueSetByUser(minimum + (maximum - minimum) * (e.getX() - 5)
                     / (double) (getSize().width - 10));
  }

  public Dimension getPreferredSize() {
    return new Dimension(150, 33);
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    Dimension size = getSize();
    FontMetrics metrics = g.getFontMetrics();
    g.setColor(java.awt.Color.black);
    g.drawString(name, 5, metrics.getAscent() + 2);
    String shown = nLogo.agent.Dump.logoObject(value());
    g.drawString(shown, size.width - 5 - metrics.stringWidth(shown), metrics.getAscent() + 2);
    int track = size.height - 8;
    g.setColor(java.awt.Color.gray);
    g.drawLine(5, track, size.width - 5, track);
    // Mirrors the mouse mapping. The 1e-9 floor keeps the division defined when maximum equals
    // minimum.
    int x = 5 + (int) ((size.width - 10) * (value - minimum)
                       / Math.max(maximum - minimum, 1e-9));
    g.setColor(java.awt.Color.darkGray);
    g.fillRect(x - 3, track - 5, 6, 10);
  }

  /// Saveable: name, variable, minimum, maximum, value, increment

  public String save() {
    // Index 0 is SLIDER, 1 to 4 are the bounds, 5 and 6 the name, then 7 to 10 minimum, maximum,
    // value and increment, which is the layout load reads.
    return "SLIDER\n" + Zoomer.boundsString(this) + name + "\n" + name + "\n" + minimum + "\n"
      + maximum + "\n" + value + "\n" + increment + "\n";
  }

  /**
   * Only fields change here: no repaint and no event.
   */
  public Object load(String[] strings) {
    name = strings[6];
    displayName(name);
    minimum = Double.valueOf(strings[7]).doubleValue();
    maximum = Double.valueOf(strings[8]).doubleValue();
    value = Double.valueOf(strings[9]).doubleValue();
    increment = Double.valueOf(strings[10]).doubleValue();
    return this;
  }

  /// Editable

  public Vector propertySet() {
    // Built once on first request and then reused.
    if (propertySet == null) {
      propertySet = new Vector();
      propertySet.addElement(new PropertyDescription("name", "Global variable", "Variable", 0,
                                                     true));
      propertySet.addElement(new PropertyDescription("minimum", "Minimum", "Double", 1, false));
      propertySet.addElement(new PropertyDescription("increment", "Increment", "Double", -1,
                                                     false));
      propertySet.addElement(new PropertyDescription("maximum", "Maximum", "Double", 0, false));
    }
    return propertySet;
  }

  public double minimum() {
    return minimum;
  }

  public void minimum(double minimum) {
    this.minimum = minimum;
  }

  public double maximum() {
    return maximum;
  }

  public void maximum(double maximum) {
    this.maximum = maximum;
  }

  public double increment() {
    return increment;
  }

  public void increment(double increment) {
    this.increment = increment;
  }

  /**
   * Re-snaps the current value against a range or increment that may have just been edited. If
   * maximum was lowered from 100 to 40 while the value was 50, the value becomes 40 and a
   * SliderEvent is raised.
   */
  public void editFinished() {
    valueSetByUser(value);
    repaint();
  }
}
