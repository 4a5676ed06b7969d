/*
 * Receives RemoveShapeEvent; shape() gives the shape taken off the list.
 */
package nLogo.event;

public interface RemoveShapeEventHandler {
  void handleRemoveShapeEvent(RemoveShapeEvent e);
}
