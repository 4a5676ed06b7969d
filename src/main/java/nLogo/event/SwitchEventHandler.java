/*
 * Listener callback for a SwitchEvent and its name-changed and updating flags.
 */
package nLogo.event;

public interface SwitchEventHandler {
  void handleSwitchEvent(SwitchEvent e);
}
