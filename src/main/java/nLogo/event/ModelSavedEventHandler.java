/*
 * Receives ModelSavedEvent; getModelName() gives the saved model's path.
 */
package nLogo.event;

public interface ModelSavedEventHandler {
  void handleModelSavedEvent(ModelSavedEvent e);
}
