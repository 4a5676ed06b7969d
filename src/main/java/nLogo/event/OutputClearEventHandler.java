/*
 * Receives OutputClearEvent; Event.raise finds it by appending Handler to the event's name.
 */
package nLogo.event;

public interface OutputClearEventHandler {
  void handleOutputClearEvent(OutputClearEvent e);
}
