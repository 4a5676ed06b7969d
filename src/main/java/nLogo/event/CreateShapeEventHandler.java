/*
 * Receives CreateShapeEvent; Event.raise finds this interface from the event's name.
 */
package nLogo.event;

public interface CreateShapeEventHandler {
  void handleCreateShapeEvent(CreateShapeEvent e);
}
