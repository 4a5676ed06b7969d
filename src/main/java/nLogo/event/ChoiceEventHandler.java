/*
 * Receives ChoiceEvent, called on the raising thread by Event.raise.
 */
package nLogo.event;

public interface ChoiceEventHandler {
  void handleChoiceEvent(ChoiceEvent e);
}
