/*
 * Callback through which a listener receives a RuntimeErrorEvent.
 */
package nLogo.event;

public interface RuntimeErrorEventHandler {
  void handleRuntimeErrorEvent(RuntimeErrorEvent e);
}
