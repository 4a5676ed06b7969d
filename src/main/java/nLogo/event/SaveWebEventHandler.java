/*
 * Listener callback that takes a SaveWebEvent naming the model, file and path.
 */
package nLogo.event;

public interface SaveWebEventHandler {
  void handleSaveWebEvent(SaveWebEvent e);
}
