/*
 * Receives DirtyEvent whenever something in the same tree changes the model.
 */
package nLogo.event;

public interface DirtyEventHandler {
  void handleDirtyEvent(DirtyEvent e);
}
