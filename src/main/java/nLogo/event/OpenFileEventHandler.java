/*
 * Receives OpenFileEvent; path() names the model file to open.
 */
package nLogo.event;

public interface OpenFileEventHandler {
  void handleOpenFileEvent(OpenFileEvent e);
}
