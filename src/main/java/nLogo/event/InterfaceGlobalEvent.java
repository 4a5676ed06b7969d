package nLogo.event;

/**
 * Raised by an interface global widget when its name or value changes.
 */
public class InterfaceGlobalEvent extends Event {
  private final boolean nameChanged;
  private final boolean updating;

  public InterfaceGlobalEvent(Object raiser, boolean nameChanged, boolean updating) {
    super(raiser);
    this.nameChanged = nameChanged;
    this.updating = updating;
  }
}
