/*
 * Receives LoadBeginEvent; modelName() is null for a new model.
 */
package nLogo.event;

public interface LoadBeginEventHandler {
  void handleLoadBeginEvent(LoadBeginEvent e);
}
