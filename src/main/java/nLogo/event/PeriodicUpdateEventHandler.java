/*
 * Receives PeriodicUpdateEvent, raised at intervals so that secondary jobs run.
 */
package nLogo.event;

public interface PeriodicUpdateEventHandler {
  void handlePeriodicUpdateEvent(PeriodicUpdateEvent e);
}
