/*
 * Event.raise finds this interface by name and calls it on each implementer.
 */
package nLogo.event;

public interface AboutToQuitEventHandler {
  void handleAboutToQuitEvent(AboutToQuitEvent e);
}
