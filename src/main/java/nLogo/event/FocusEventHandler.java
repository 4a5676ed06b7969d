/*
 * Receives FocusEvent; its public hasFocus field tells whether focus was gained or lost.
 */
package nLogo.event;

public interface FocusEventHandler {
  void handleFocusEvent(FocusEvent e);
}
