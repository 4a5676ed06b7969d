/*
 * Listener callback for a ZoomEvent, whose factor was copied when the event was built.
 */
package nLogo.event;

public interface ZoomEventHandler {
  void handleZoomEvent(ZoomEvent e);
}
