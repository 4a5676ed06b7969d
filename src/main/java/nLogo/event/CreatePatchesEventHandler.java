/*
 * Receives CreatePatchesEvent after the world's patches are made anew.
 */
package nLogo.event;

public interface CreatePatchesEventHandler {
  void handleCreatePatchesEvent(CreatePatchesEvent e);
}
