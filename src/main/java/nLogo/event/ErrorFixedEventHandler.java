/*
 * Receives ErrorFixedEvent once the errors shown have gone away.
 */
package nLogo.event;

public interface ErrorFixedEventHandler {
  void handleErrorFixedEvent(ErrorFixedEvent e);
}
