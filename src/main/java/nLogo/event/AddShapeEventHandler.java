/*
 * Receives AddShapeEvent; Event.raise looks up AddShapeEventHandler by name.
 */
package nLogo.event;

public interface AddShapeEventHandler {
  void handleAddShapeEvent(AddShapeEvent e);
}
