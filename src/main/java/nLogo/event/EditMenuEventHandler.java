/*
 * Receives EditMenuEvent; name() gives the chosen Edit menu item.
 */
package nLogo.event;

public interface EditMenuEventHandler {
  void handleEditMenuEvent(EditMenuEvent e);
}
