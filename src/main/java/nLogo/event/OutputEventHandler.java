/*
 * Receives OutputEvent; outputObject() gives the output to show.
 */
package nLogo.event;

public interface OutputEventHandler {
  void handleOutputEvent(OutputEvent e);
}
