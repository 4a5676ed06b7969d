/*
 * Receives KeyEvent; read the key through the source's keycode().
 */
package nLogo.event;

public interface KeyEventHandler {
  void handleKeyEvent(KeyEvent e);
}
