package nLogo.event;

/**
 * Raised when a frame is iconified or restored.
 */
public class IconifiedEvent extends Event {
  private final boolean iconified;

  public IconifiedEvent(IconifiedEventRaiser raiser, boolean iconified) {
    super(raiser);
    this.iconified = iconified;
  }
}
