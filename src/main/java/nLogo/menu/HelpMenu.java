/*
 * Builds the Help menu with one About item, which opens an AboutWindow over the frame
 * InterfaceUtils finds for this menu.
 */
package nLogo.menu;

import nLogo.awt.InterfaceUtils;
import nLogo.awt.Menu;
import nLogo.window.AboutWindow;

/**
 * The Help menu: About.
 */
public class HelpMenu extends Menu {
  public HelpMenu(boolean isApp) {
    super(isApp);
    menuName("Help");
    addMenuItem("About nLogo...", "About", -1);
  }

  public void menuSelection(String command) {
    if (command.equals("About"))
      new AboutWindow(InterfaceUtils.getFrame(this)).setVisible(true);
  }
}
