package nLogo.compare;

import java.awt.event.WindowEvent;

import nLogo.awt.Frame;
import nLogo.event.EventLinkComponent;
import nLogo.window.CompilerManager;

/**
 * The BehaviorSpace window where an experiment is set up and started.
 */
public class SetupFrame extends Frame implements EventLinkComponent {
  final SetupPanel setupPanel;
  private final BehaviorSpace behaviorSpace;

  SetupFrame(BehaviorSpace behaviorSpace, CompilerManager compilerManager) {
    super("BehaviorSpace");
    this.behaviorSpace = behaviorSpace;
    setupPanel = new SetupPanel(behaviorSpace, this, compilerManager);
    add(setupPanel);
    // Packed after the panel is added, so the window takes the panel's size.
    pack();
  }

  /**
   * Events raised from this window link up to behaviorSpace.
   */
  public Object getLinkParent() {
    return behaviorSpace;
  }

  /**
   * Closing the window hides it.
   */
  public void windowClosing(WindowEvent e) {
    setVisible(false);
  }
}
