/*
 * Shows a named true-or-false global variable as a small box, filled when on, followed by the name
 * and On or Off. A press that isn't a popup trigger flips the state and raises a SwitchEvent with
 * both flags false. A rename raises one with the first flag true, and every periodic update raises
 * one with the second flag true. isOn(boolean) from outside only stores the state and repaints.
 * The switch saves as a SWITCH block and loads from the same layout.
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
import nLogo.event.SwitchEvent;
import nLogo.event.SwitchEventRaiser;
import nLogo.window.properties.Editable;
import nLogo.window.properties.PropertyDescription;

/**
 * A global variable that is true or false; a click turns it over.
 */
public class SwitchWidget extends WidgetCanvas
    implements SwitchEventRaiser, Saveable, Editable, AddWidgetEventRaiser,
               RemoveWidgetEventRaiser, PeriodicUpdateEventHandler {
  private String name = "";
  private boolean on = false;
  private Vector propertySet;

  public SwitchWidget() {
    setBackground(InterfaceColors.SWITCH_BACKGROUND);
    setOpaque(true);
  }

  public void addNotify() {
    super.addNotify();
    new AddWidgetEvent(this).raise();
  }

  public String classDisplayName() {
    return "Switch";
  }

  public String name() {
    return name;
  }

  public void name(String name) {
    // Compared before the assignment, so an unchanged name raises no event.
    boolean changed = !name.equals(this.name);
    this.name = name;
    displayName(name);
    repaint();
    if (changed)
      new SwitchEvent(this, true, false).raise();
  }

  public boolean isOn() {
    return on;
  }

  public void isOn(boolean on) {
    this.on = on;
    repaint();
  }

  public void mousePressed(MouseEvent e) {
    if (!e.isPopupTrigger()) {
      // The state is flipped before the event is raised, so listeners read the new value.
      isOn(!on);
      new SwitchEvent(this, false, false).raise();
    }
  }

  public void handlePeriodicUpdateEvent(PeriodicUpdateEvent e) {
    new SwitchEvent(this, false, true).raise();
  }

  public Dimension getPreferredSize() {
    return new Dimension(100, 33);
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    FontMetrics metrics = g.getFontMetrics();
    // The baseline is centred in the height. The box spans 10 pixels above it to 2 below, and the
    // fill is inset 3 pixels on each side.
    int y = (getSize().height + metrics.getAscent()) / 2 - 1;
    g.setColor(java.awt.Color.black);
    g.drawRect(5, y - 10, 12, 12);
    if (on)
      g.fillRect(8, y - 7, 7, 7);
    g.drawString(name + (on ? "  On" : "  Off"), 24, y);
  }

  /// Saveable: name, variable, 1 on or 0 off

  public String save() {
    // Index 0 is SWITCH, 1 to 4 are the bounds, 5 and 6 the name, and 7 the state. On load,
    // anything but "1" reads as off.
    return "SWITCH\n" + Zoomer.boundsString(this) + name + "\n" + name + "\n" + (on ? "1" : "0")
      + "\n";
  }

  public Object load(String[] strings) {
    name = strings[6];
    displayName(name);
    on = strings[7].equals("1");
    return this;
  }

  /// Editable

  public Vector propertySet() {
    if (propertySet == null) {
      propertySet = new Vector();
      propertySet.addElement(new PropertyDescription("name", "Global variable", "Variable", 0,
                                                     true));
    }
    return propertySet;
  }

  /**
   * No derived values are recomputed after an edit; the switch is only redrawn.
   */
  public void editFinished() {
    repaint();
  }
}
