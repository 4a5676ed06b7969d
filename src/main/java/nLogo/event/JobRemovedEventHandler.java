/*
 * Receives JobRemovedEvent; owner() names whose jobs were removed.
 */
package nLogo.event;

public interface JobRemovedEventHandler {
  void handleJobRemovedEvent(JobRemovedEvent e);
}
