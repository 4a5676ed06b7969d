/*
 * Event.raise calls this reflectively for each BeforeLoadEvent on the implementers it finds.
 */
package nLogo.event;

public interface BeforeLoadEventHandler {
  void handleBeforeLoadEvent(BeforeLoadEvent e);
}
