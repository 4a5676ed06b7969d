/*
 * Listener callback for a ShowPointEvent, whose point() gives the point to reveal.
 */
package nLogo.event;

public interface ShowPointEventHandler {
  void handleShowPointEvent(ShowPointEvent e);
}
