/*
 * Ties a button to the job machinery through events. A press raises AddJobEvent, and the job's end
 * arrives as JobRemovedEvent; for a forever button that handler queues the job again while the
 * button is still on and the Engine's foreverButtonStopped flag is clear. The user's commands are
 * wrapped between a fixed procedure header and footer for compiling, and CompilerEvent results set
 * an error flag that turns the label red. save and load write and read the button as lines of the
 * interface file, and propertySet lists what the property editor may change.
 */
package nLogo.window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import nLogo.agent.AgentSet;
import nLogo.agent.Observer;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.awt.Button;
import nLogo.awt.Saveable;
import nLogo.command.Procedure;
import nLogo.event.AddJobEvent;
import nLogo.event.AddWidgetEvent;
import nLogo.event.AddWidgetEventRaiser;
import nLogo.event.CompilerEvent;
import nLogo.event.JobRemovedEvent;
import nLogo.event.JobRemovedEventHandler;
import nLogo.event.JobStoppingEvent;
import nLogo.event.RemoveJobEvent;
import nLogo.event.RemoveWidgetEventRaiser;
import nLogo.event.SourceEvent;
import nLogo.event.SourceEventRaiser;
import nLogo.nvm.JobOwner;
import nLogo.window.properties.Editable;
import nLogo.window.properties.PropertyDescription;

/**
 * A button that runs its code as observer, turtles or patches. A once button stays down until
 * the code has run; a forever button runs the code again each time it ends, until it is pressed
 * again or its code stops it.
 */
public class ButtonWidget extends Button
    implements JobOwner, Saveable, Editable, SourceEventRaiser, AddWidgetEventRaiser,
               RemoveWidgetEventRaiser, JobRemovedEventHandler {
  /**
   * The commands are compiled as the body of a procedure opened by this header; source() joins
   * HEADER, innerSource and FOOTER.
   */
  private static final String HEADER = "to __button\n";
  private static final String FOOTER = "\nend";

  private String innerSource = "";
  private boolean forever = false;
  private Class agentClass = Observer.class;
  /**
   * Set from outside through procedure(Procedure); null means no compiled code, and start then
   * pops the button back up without running anything.
   */
  private Procedure procedure = null;
  private boolean hasError = false;
  /**
   * volatile so that running() read from another thread sees the latest write.
   */
  private volatile boolean running = false;
  private Vector propertySet;

  public ButtonWidget() {
    setBackground(InterfaceColors.BUTTON_BACKGROUND);
  }

  public void addNotify() {
    super.addNotify();
    new AddWidgetEvent(this).raise();
  }

  public String classDisplayName() {
    return "Button";
  }

  /**
   * Without a name of its own the button shows its code.
   */
  public String displayName() {
    String name = super.displayName();
    return (name == null || name.length() == 0) ? innerSource : name;
  }

  public boolean forever() {
    return forever;
  }

  public void forever(boolean forever) {
    this.forever = forever;
    repaint();
  }

  public boolean running() {
    return running;
  }

  /**
   * A forever button starts only when foreverOn() is true; otherwise it raises JobStoppingEvent,
   * and the button pops up only when handleJobRemovedEvent sees the job end.
   */
  public void action() {
    if (forever) {
      if (foreverOn())
        start();
      else
        new JobStoppingEvent(this).raise();
    }
    else
      start();
  }

  private void start() {
    // Without compiled code nothing is queued: the button is switched off and shown up again at
    // once.
    if (procedure == null) {
      foreverOn(false);
      buttonUp(true);
      return;
    }
    running = true;
    buttonUp(false);
    ((Engine) ModelLoader.find(this, Engine.class)).foreverButtonStopped = false;
    new AddJobEvent(this).raise();
  }

  /**
   * A forever button still on runs its code once more; otherwise the button pops up.
   */
  public void handleJobRemovedEvent(JobRemovedEvent e) {
    // Events for jobs owned by anything else are ignored.
    if (e.owner() != this)
      return;
    // Queues the code again only when all four hold: forever mode, still switched on, code
    // compiled, and no engine-wide stop since start. For example, once stop() clears foreverOn,
    // the else branch resets running and raises the button.
    if (forever && foreverOn() && procedure != null
        && !((Engine) ModelLoader.find(this, Engine.class)).foreverButtonStopped)
      new AddJobEvent(this).raise();
    else {
      running = false;
      foreverOn(false);
      buttonUp(true);
    }
  }

  /**
   * Stops the button's jobs, as when it is deleted.
   */
  void stop() {
    // Switching off first means the JobRemovedEvent after the removal takes the else branch and
    // pops the button up instead of queuing again.
    foreverOn(false);
    new RemoveJobEvent(this).raise();
  }

  public void handleCompilerEvent(CompilerEvent e) {
    if (e.widget() == this) {
      // An event with no error clears the flag, so the label returns to black after a successful
      // compile.
      hasError = e.getError() != null;
      repaint();
    }
  }

  public Dimension getPreferredSize() {
    FontMetrics metrics = getFontMetrics(getFont() != null ? getFont()
                                         : new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
    // Width is the label width plus 20 px, at least 60: a 100 px label gives 120 and a 30 px label
    // gives 60.
    return new Dimension(Math.max(60, metrics.stringWidth(displayName()) + 20),
                         metrics.getHeight() + 12);
  }

  public void paintComponent(Graphics g) {
    Dimension size = getSize();
    // The bevel swaps when the button is down, so light top-left and gray bottom-right edges
    // become the reverse.
    g.setColor(buttonUp() ? getBackground() : getBackground().darker());
    g.fillRect(0, 0, size.width, size.height);
    g.setColor(buttonUp() ? Color.white : Color.gray);
    g.drawLine(0, 0, size.width - 1, 0);
    g.drawLine(0, 0, 0, size.height - 1);
    g.setColor(buttonUp() ? Color.gray : Color.white);
    g.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
    g.drawLine(size.width - 1, 0, size.width - 1, size.height - 1);
    g.setColor(hasError ? Color.red : Color.black);
    FontMetrics metrics = g.getFontMetrics();
    String name = displayName();
    // The baseline at (height + ascent - descent) / 2 centres the glyphs vertically.
    g.drawString(name, (size.width - metrics.stringWidth(name)) / 2,
                 (size.height + metrics.getAscent() - metrics.getDescent()) / 2);
    if (forever)
      g.drawString("\u221e", size.width - metrics.stringWidth("\u221e") - 3,
                   size.height - metrics.getDescent() - 1);
    // Turtle buttons show T and patch buttons P at the top left; observer buttons show no letter.
    if (agentClass != Observer.class)
      g.drawString(agentClass == Turtle.class ? "T" : "P", 3, metrics.getAscent() + 1);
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
    return FOOTER;
  }

  public String source() {
    return HEADER + innerSource + FOOTER;
  }

  public AgentSet agents() {
    return null;
  }

  public Procedure procedure() {
    return procedure;
  }

  public void procedure(Procedure p) {
    procedure = p;
  }

  public Class agentClass() {
    return agentClass;
  }

  public boolean isTurtleForeverButton() {
    return forever && agentClass == Turtle.class;
  }

  public boolean ownsPrimaryJobs() {
    return true;
  }

  public boolean isCommandCenter() {
    return false;
  }

  /// Saveable: name, code, forever, and who runs it

  public String save() {
    // Uses the superclass name rather than displayName(), so a button without a name is saved as
    // NIL instead of as its code.
    String name = super.displayName();
    // After the bounds come the name or NIL, the escaped code, T or NIL for forever, then the
    // agent kind.
    return "BUTTON\n" + Zoomer.boundsString(this)
      + (name == null || name.length() == 0 ? "NIL" : name) + "\n"
      + InterfacePanel.escape(innerSource) + "\n" + (forever ? "T" : "NIL") + "\n"
      + agentKind() + "\n";
  }

  public Object load(String[] strings) {
    // strings[5] and strings[6] are the name and code lines. A shorter entry leaves forever false
    // and keeps the current agent class, which is Observer for a new button.
    displayName(strings[5].equals("NIL") ? "" : strings[5]);
    innerSource(InterfacePanel.unescape(strings[6]));
    forever(strings.length > 7 && strings[7].equals("T"));
    if (strings.length > 8)
      agentKind(strings[8]);
    return this;
  }

  public String agentKind() {
    return agentClass == Turtle.class ? "TURTLE" : agentClass == Patch.class ? "PATCH"
      : "OBSERVER";
  }

  /**
   * Anything but TURTLE or PATCH runs as the observer.
   */
  public void agentKind(String kind) {
    agentClass = kind.equals("TURTLE") ? Turtle.class : kind.equals("PATCH") ? Patch.class
      : Observer.class;
    repaint();
  }

  /// Editable

  public Vector propertySet() {
    // Built on first call and cached; each property name matches a getter and setter pair on this
    // class.
    if (propertySet == null) {
      propertySet = new Vector();
      propertySet.addElement(new PropertyDescription("agentKind", "Agents (OBSERVER, TURTLE or PATCH)",
                                                     "String", 0, false));
      propertySet.addElement(new PropertyDescription("forever", "Forever", "Boolean", 0, false));
      propertySet.addElement(new PropertyDescription("innerSource", "Commands", "Code", 0, true));
      propertySet.addElement(new PropertyDescription("name", "Display name", "String", 0,
                                                     false));
    }
    return propertySet;
  }

  public String name() {
    // The name the user set, possibly empty, unlike displayName(), which falls back to the code.
    return super.displayName();
  }

  public void name(String name) {
    displayName(name);
  }

  /**
   * The code changed: it is compiled again.
   */
  public void editFinished() {
    // Only raises SourceEvent; procedure keeps the old compiled code until procedure(Procedure) is
    // given a new one.
    new SourceEvent(this).raise();
  }
}
