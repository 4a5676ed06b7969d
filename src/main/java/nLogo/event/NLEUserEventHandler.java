/*
 * Receives NLEUserEvent; handlers pass the engine to the source's nle().
 */
package nLogo.event;

public interface NLEUserEventHandler {
  void handleNLEUserEvent(NLEUserEvent e);
}
