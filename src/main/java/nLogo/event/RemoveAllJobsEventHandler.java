/*
 * Receives RemoveAllJobsEvent; Event.raise invokes it reflectively on implementers.
 */
package nLogo.event;

public interface RemoveAllJobsEventHandler {
  void handleRemoveAllJobsEvent(RemoveAllJobsEvent e);
}
