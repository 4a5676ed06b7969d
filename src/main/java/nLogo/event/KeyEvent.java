package nLogo.event;

/**
 * Raised by a text line for a key that it does not handle itself.
 */
public class KeyEvent extends Event {

  /**
   * Stores no key code; the key is only reachable through the raiser's keycode().
   */
  public KeyEvent(KeyEventRaiser raiser) {
    super(raiser);
  }
}
