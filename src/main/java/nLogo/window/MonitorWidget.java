/*
 * Shows a reporter's value in the interface. The reporter text is wrapped in HEADER and in a
 * footer carrying decimalPlaces to form the source compiled for it. A CompilerEvent for this
 * widget removes its job and adds it again only after an error-free compile with a procedure set;
 * each value handed in repaints the box. save and load keep the name, the escaped reporter and the
 * decimal places, with NIL standing for no name.
 */
package nLogo.window;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import nLogo.agent.AgentSet;
import nLogo.agent.Dump;
import nLogo.agent.Observer;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetCanvas;
import nLogo.command.Procedure;
import nLogo.event.AddJobEvent;
import nLogo.event.AddWidgetEvent;
import nLogo.event.AddWidgetEventRaiser;
import nLogo.event.CompilerEvent;
import nLogo.event.RemoveJobEvent;
import nLogo.event.RemoveWidgetEventRaiser;
import nLogo.event.SourceEvent;
import nLogo.event.SourceEventRaiser;
import nLogo.nvm.JobOwner;
import nLogo.window.properties.Editable;
import nLogo.window.properties.PropertyDescription;

/**
 * Shows the value of a reporter, worked out again and again by a secondary job while the model
 * runs, rounded to its number of decimal places.
 */
public class MonitorWidget extends WidgetCanvas
    implements JobOwner, Saveable, Editable, SourceEventRaiser, AddWidgetEventRaiser,
               RemoveWidgetEventRaiser {
  /**
   * The reporter goes inside this open parenthesis; footerSource closes it and appends the decimal
   * places, so a reporter x with 3 places ends as ") 3" and "end" on the lines after it.
   */
  private static final String HEADER = "to __monitor __updatemonitor __monitor-precision (\n";

  private String innerSource = "";
  private int decimalPlaces = 3;
  private Procedure procedure = null;
  private Object value = null;
  private Vector propertySet;

  public MonitorWidget() {
    setBackground(InterfaceColors.MONITOR_BACKGROUND);
    setOpaque(true);
  }

  public void addNotify() {
    super.addNotify();
    new AddWidgetEvent(this).raise();
  }

  public String classDisplayName() {
    return "Monitor";
  }

  public String displayName() {
    String name = super.displayName();
    // Without a display name, the reporter text serves as the title.
    return (name == null || name.length() == 0) ? innerSource : name;
  }

  /**
   * What the reporter gave last; _updatemonitor hands it in.
   */
  public void value(Object value) {
    this.value = value;
    repaint();
  }

  public Object value() {
    return value;
  }

  /**
   * Once compiled without error, the monitor's job starts anew.
   */
  public void handleCompilerEvent(CompilerEvent e) {
    // Results for other widgets are ignored. The old job is removed in every case, so a failed
    // compile leaves no job and clears the shown value.
    if (e.widget() != this)
      return;
    new RemoveJobEvent(this).raise();
    if (e.getError() == null && procedure != null)
      new AddJobEvent(this).raise();
    else
      value(null);
  }

  public Dimension getPreferredSize() {
    return new Dimension(100, 45);
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    Dimension size = getSize();
    FontMetrics metrics = g.getFontMetrics();
    g.setColor(java.awt.Color.black);
    // The title sits on the first text line, then a white box fills the rest within 4-pixel
    // margins, with the value drawn inside it; a null value draws nothing.
    g.drawString(displayName(), 4, metrics.getAscent() + 2);
    g.setColor(java.awt.Color.white);
    g.fillRect(4, metrics.getHeight() + 4, size.width - 8, size.height - metrics.getHeight() - 8);
    g.setColor(java.awt.Color.black);
    g.drawString(value == null ? "" : Dump.logoObject(value), 7,
                 metrics.getHeight() + 4 + metrics.getAscent());
  }

  /// JobOwner

  public String headerSource() {
    return HEADER;
  }

  public String innerSource() {
    return innerSource;
  }

  public void innerSource(String s) {
    innerSource = s;
    repaint();
  }

  public String footerSource() {
    // decimalPlaces is read on each call, so a change takes effect at the next compile.
    return "\n) " + decimalPlaces + "\nend";
  }

  public String source() {
    return HEADER + innerSource + footerSource();
  }

  public AgentSet agents() {
    // No agent set: the job runs as the observer, per agentClass.
    return null;
  }

  public Procedure procedure() {
    return procedure;
  }

  public void procedure(Procedure p) {
    procedure = p;
  }

  public Class agentClass() {
    return Observer.class;
  }

  public boolean isTurtleForeverButton() {
    return false;
  }

  public boolean ownsPrimaryJobs() {
    // Its jobs are secondary, not primary.
    return false;
  }

  public boolean isCommandCenter() {
    return false;
  }

  /// Saveable: name, reporter, decimal places

  public String save() {
    // super.displayName is used so that the reporter text shown as a fallback title is not saved
    // as the name; an empty name is written NIL.
    String name = super.displayName();
    return "MONITOR\n" + Zoomer.boundsString(this)
      + (name == null || name.length() == 0 ? "NIL" : name) + "\n"
      + InterfacePanel.escape(innerSource) + "\n" + decimalPlaces + "\n";
  }

  public Object load(String[] strings) {
    // Field 5 is the name and field 6 the escaped reporter. Field 7, the decimal places, may be
    // absent; the current value, 3 unless changed, is then kept.
    displayName(strings[5].equals("NIL") ? "" : strings[5]);
    innerSource = InterfacePanel.unescape(strings[6]);
    if (strings.length > 7)
      decimalPlaces = Integer.parseInt(strings[7]);
    return this;
  }

  /// Editable

  public Vector propertySet() {
    // Built once and reused on later calls.
    if (propertySet == null) {
      propertySet = new Vector();
      propertySet.addElement(new PropertyDescription("innerSource", "Reporter", "Code", 0, true));
      propertySet.addElement(new PropertyDescription("name", "Display name", "String", 0,
                                                     false));
      propertySet.addElement(new PropertyDescription("decimalPlaces", "Decimal places",
                                                     "Integer", 0, false));
    }
    return propertySet;
  }

  public String name() {
    return super.displayName();
  }

  public void name(String name) {
    displayName(name);
  }

  public int decimalPlaces() {
    return decimalPlaces;
  }

  public void decimalPlaces(int decimalPlaces) {
    this.decimalPlaces = decimalPlaces;
  }

  public void editFinished() {
    // Raises a SourceEvent for this monitor once its properties have been edited.
    new SourceEvent(this).raise();
  }
}
