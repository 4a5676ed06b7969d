/*
 * Builds the Window menu with one item per name in TABS, on keys 1 to 4, and on a choice asks the
 * CardStack to select the tab at the same index.
 */
package nLogo.menu;

import java.awt.event.KeyEvent;

import nLogo.awt.CardStack;
import nLogo.awt.Menu;

/**
 * The Window menu: brings each tab to the front.
 */
public class WindowMenu extends Menu {
  private static final String[] TABS = { "Interface", "Information", "Procedures", "Errors" };
  private CardStack cardStack;

  public WindowMenu(boolean isApp) {
    super(isApp);
    menuName("Window");
    for (int i = 0; i < TABS.length; i++)
      addMenuItem(TABS[i], TABS[i], KeyEvent.VK_1 + i);
  }

  public void setCardStack(CardStack cardStack) {
    this.cardStack = cardStack;
  }

  /**
   * cardStack stays null until setCardStack is called, so it must be called before any selection.
   */
  public void menuSelection(String command) {
    for (int i = 0; i < TABS.length; i++)
      if (TABS[i].equals(command))
        cardStack.selectNthItem(i);
  }
}
