package nLogo.event;

/**
 * Raised when a text component gains or loses the keyboard focus.
 */
public class FocusEvent extends Event {
  /**
   * Set once at construction and read directly, with no accessor.
   */
  public final boolean hasFocus;

  public FocusEvent(FocusEventRaiser raiser, boolean hasFocus) {
    super(raiser);
    this.hasFocus = hasFocus;
  }
}
