/*
 * Receives MenuShortcutEvent, which carries the AWT key event to act on.
 */
package nLogo.event;

public interface MenuShortcutEventHandler {
  void handleMenuShortcutEvent(MenuShortcutEvent e);
}
