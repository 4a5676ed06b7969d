/*
 * Stores a model's procedures as a plain string without showing them, and answers every job-owner
 * and widget question with a fixed value. The text is written and read through innerSource. The
 * header and footer are empty, so source() is exactly that text. Raising an AddWidgetEvent when
 * the component is added to a container lets listeners learn of it.
 */
package nLogo.window;

import nLogo.agent.AgentSet;
import nLogo.awt.Component;
import nLogo.command.Procedure;
import nLogo.event.AddWidgetEvent;
import nLogo.event.AddWidgetEventRaiser;
import nLogo.event.CompilerEvent;
import nLogo.event.SourceEventRaiser;
import nLogo.nvm.JobOwner;
import nLogo.awt.Widget;

/**
 * Holds a model's procedures where they aren't shown, as in the applet.
 */
public class ProceduresWindowLite extends Component
    implements JobOwner, SourceEventRaiser, AddWidgetEventRaiser, ProceduresWindowInterface,
               Widget {
  private String source = "";

  public void addNotify() {
    super.addNotify();
    // Raised after super.addNotify, so the component already has its place in the container when
    // listeners hear of it.
    new AddWidgetEvent(this).raise();
  }

  /**
   * Compiler events are ignored, so no compile error is shown here.
   */
  public void handleCompilerEvent(CompilerEvent e) {
  }

  public String headerSource() {
    return "";
  }

  public String innerSource() {
    return source;
  }

  public void innerSource(String s) {
    source = s;
  }

  public String footerSource() {
    return "";
  }

  public String source() {
    return source;
  }

  public AgentSet agents() {
    return null;
  }

  /**
   * procedure(Procedure) discards its argument, so this always returns null.
   */
  public Procedure procedure() {
    return null;
  }

  public void procedure(Procedure p) {
  }

  public Class agentClass() {
    return nLogo.agent.Observer.class;
  }

  public String displayName() {
    return "Procedures";
  }

  public boolean isTurtleForeverButton() {
    return false;
  }

  public boolean ownsPrimaryJobs() {
    return true;
  }

  public boolean isCommandCenter() {
    return false;
  }

  /// Widget

  public void displayName(String name) {
  }

  public String classDisplayName() {
    return "Procedures";
  }

  public void resizable(boolean isResizable) {
  }

  public boolean resizable() {
    return false;
  }

  /**
   * Dragging is never constrained: the proposed bounds come back unchanged.
   */
  public java.awt.Rectangle constrainDrag(java.awt.Rectangle bounds,
                                          java.awt.Rectangle panelBounds, int direction) {
    return bounds;
  }

  public boolean zoomSubcomponents() {
    return false;
  }

  public boolean needsPreferredWidthFudgeFactor() {
    return false;
  }

  /**
   * Nothing here zooms, so the unzoomed size is the preferred size.
   */
  public java.awt.Dimension getUnzoomedPreferredSize() {
    return getPreferredSize();
  }
}
