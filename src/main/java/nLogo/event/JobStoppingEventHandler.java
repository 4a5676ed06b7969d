/*
 * Receives JobStoppingEvent; the event's source is the job owner.
 */
package nLogo.event;

public interface JobStoppingEventHandler {
  void handleJobStoppingEvent(JobStoppingEvent e);
}
