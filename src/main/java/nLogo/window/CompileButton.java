package nLogo.window;

import nLogo.awt.IconButton;
import nLogo.event.ActionEvent;

/**
 * Compiles everything: pressing it raises an ActionEvent.
 */
public class CompileButton extends IconButton {
  public CompileButton() {
    displayName("Compile");
  }

  /**
   * The press only raises the event; this button compiles nothing itself.
   */
  public void action() {
    new ActionEvent(this).raise();
  }
}
