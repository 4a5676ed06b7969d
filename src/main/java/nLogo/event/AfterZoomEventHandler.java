/*
 * Event.raise delivers each AfterZoomEvent here, depth-first through the tree.
 */
package nLogo.event;

public interface AfterZoomEventHandler {
  void handleAfterZoomEvent(AfterZoomEvent e);
}
