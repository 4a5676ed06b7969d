/*
 * Source type of KeyEvent, giving handlers the code of the unhandled key.
 */
package nLogo.event;

public interface KeyEventRaiser {
  int keycode();
}
