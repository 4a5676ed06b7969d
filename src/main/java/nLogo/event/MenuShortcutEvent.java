package nLogo.event;

/**
 * Hands a menu shortcut typed in a text component on to the menu bar.
 */
public class MenuShortcutEvent extends Event {
  private final java.awt.event.KeyEvent keyEvent;

  /**
   * Holds the whole AWT key event, so handlers see its key and modifiers as typed.
   */
  public MenuShortcutEvent(MenuShortcutEventRaiser raiser, java.awt.event.KeyEvent keyEvent) {
    super(raiser);
    this.keyEvent = keyEvent;
  }

  public java.awt.event.KeyEvent keyEvent() {
    return keyEvent;
  }
}
