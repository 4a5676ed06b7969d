/*
 * Event.raise calls this on every AddJobEvent target that implements this interface.
 */
package nLogo.event;

public interface AddJobEventHandler {
  void handleAddJobEvent(AddJobEvent e);
}
