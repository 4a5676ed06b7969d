/*
 * Receives OverflowEvent when a text line is given more than one line.
 */
package nLogo.event;

public interface OverflowEventHandler {
  void handleOverflowEvent(OverflowEvent e);
}
