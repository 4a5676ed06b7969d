package nLogo.window;

import nLogo.awt.FindTarget;
import nLogo.awt.IconButton;

/**
 * A toolbar button that finds text in its target, or finds it again.
 */
public class FindControl extends IconButton {
  private final FindTarget target;
  private final boolean again;

  public FindControl(FindTarget target, boolean again) {
    this.target = target;
    this.again = again;
    displayName(again ? "Find Again" : "Find...");
  }

  /**
   * Find Again repeats the last search without asking for the text.
   */
  public void action() {
    if (again)
      target.findAgain();
    else
      target.find();
  }
}
