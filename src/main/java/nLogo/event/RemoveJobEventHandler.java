/*
 * Receives RemoveJobEvent; the source is the job owner whose jobs are removed.
 */
package nLogo.event;

public interface RemoveJobEventHandler {
  void handleRemoveJobEvent(RemoveJobEvent e);
}
