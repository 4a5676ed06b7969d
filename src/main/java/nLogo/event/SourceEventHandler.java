/*
 * Listener callback for a SourceEvent, which carries only its raiser.
 */
package nLogo.event;

public interface SourceEventHandler {
  void handleSourceEvent(SourceEvent e);
}
