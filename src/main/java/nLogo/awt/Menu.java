package nLogo.awt;

import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import nLogo.event.EventLinkComponent;

/**
 * A menu of the menu bar. Each item hands its command to menuSelection. Its events climb to the
 * menu bar it is in.
 */
public abstract class Menu implements EventLinkComponent {
  /** the AWT menu that shows the items */
  public final java.awt.Menu menu = new java.awt.Menu();
  final boolean isApp;
  /**
   * Set by MenuBar.add; it becomes the link parent, so events climb to the bar.
   */
  MenuBar menuBar = null;

  public Menu(boolean isApp) {
    this.isApp = isApp;
  }

  public abstract void menuSelection(String command);

  public Object getLinkParent() {
    return menuBar;
  }

  public void menuName(String name) {
    menu.setLabel(name);
  }

  /**
   * Adds an item; a label of "-" adds a separator, and a keyCode of -1 gives no shortcut.
   */
  public MenuItem addMenuItem(String label, final String command, int keyCode) {
    // A separator returns null, so callers must allow for null.
    if (label.equals("-")) {
      menu.addSeparator();
      return null;
    }
    MenuItem item = (keyCode == -1) ? new MenuItem(label)
        : new MenuItem(label, new MenuShortcut(keyCode));
    item.setActionCommand(command);
    item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            menuSelection(command);
          }
          catch (RuntimeException ex) {
            nLogo.util.Exceptions.handle(ex);
          }
        }
      });
    menu.add(item);
    return item;
  }
}
