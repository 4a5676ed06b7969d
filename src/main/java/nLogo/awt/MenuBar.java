package nLogo.awt;

import java.awt.PopupMenu;
import java.awt.event.KeyEvent;
import java.util.Vector;

import nLogo.event.EventLinkContainer;

/**
 * The menus. In the application they go into the frame's AWT menu bar; elsewhere each shows as
 * a pull-down in this bar. The menus are the bar's link components, so they get events.
 */
public class MenuBar extends Container implements EventLinkContainer {
  private final boolean isApp;
  private final java.awt.MenuBar menuBar = new java.awt.MenuBar();
  private final Vector menus = new Vector();

  public MenuBar(boolean isApp) {
    this.isApp = isApp;
    setLayout(new RowLayout(0, 0.0f, 0.5f));
  }

  public java.awt.MenuBar menuBar() {
    return menuBar;
  }

  public void add(final Menu menu) {
    menus.addElement(menu);
    // Makes the bar this menu's link parent.
    menu.menuBar = this;
    if (isApp)
      menuBar.add(menu.menu);
    else
      add(new ToolbarMenu(menu.menu.getLabel()) {
          public void populate(PopupMenu popup) {
            for (int i = 0; i < menu.menu.getItemCount(); i++) {
              java.awt.MenuItem item = menu.menu.getItem(i);
              // AWT separators are items labelled "-".
              if (item.getLabel().equals("-")) {
                popup.addSeparator();
                continue;
              }
              // Copies, because an AWT menu item belongs to one menu at a time; each copy takes
              // the enabled state its item has when populate runs.
              java.awt.MenuItem copy = new java.awt.MenuItem(item.getLabel());
              copy.setEnabled(item.isEnabled());
              copy.setActionCommand(item.getActionCommand());
              copy.addActionListener(new java.awt.event.ActionListener() {
                  public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The copy carries the original's action command, so the menu gets the same
                    // command either way.
                    menuSelection(e.getActionCommand());
                  }
                });
              popup.add(copy);
            }
          }

          public void menuSelection(String command) {
            menu.menuSelection(command);
          }
        });
  }

  /**
   * In the application the frame shows the menu bar.
   */
  public void addNotify() {
    super.addNotify();
    // Set only when a frame is found when the bar gets its peer.
    if (isApp && InterfaceUtils.getFrame(this) != null)
      InterfaceUtils.getFrame(this).setMenuBar(menuBar);
  }

  /**
   * Runs the item whose shortcut the key is, as the menu bar would.
   */
  public void handleShortcut(KeyEvent e) {
    // Of the modifiers, only shift is matched against the shortcut.
    java.awt.MenuShortcut shortcut =
      new java.awt.MenuShortcut(e.getKeyCode(), e.isShiftDown());
    java.awt.MenuItem item = menuBar.getShortcutMenuItem(shortcut);
    // Disabled items and keys with no item are ignored.
    if (item != null && item.isEnabled())
      item.dispatchEvent(new java.awt.event.ActionEvent
                         (item, java.awt.event.ActionEvent.ACTION_PERFORMED,
                          item.getActionCommand()));
  }

  public void addLinkComponent(Object c) {
    menus.addElement(c);
  }

  public Object[] getLinkComponents() {
    Object[] result = new Object[menus.size()];
    menus.copyInto(result);
    return result;
  }
}
