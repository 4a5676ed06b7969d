/*
 * Receives LoadEndEvent after a model has finished loading.
 */
package nLogo.event;

public interface LoadEndEventHandler {
  void handleLoadEndEvent(LoadEndEvent e);
}
