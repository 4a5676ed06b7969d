/*
 * Receives CycleCCEvent; forward() tells which way to move.
 */
package nLogo.event;

public interface CycleCCEventHandler {
  void handleCycleCCEvent(CycleCCEvent e);
}
