package nLogo.event;

/**
 * Raised by a switch when its name or value changes.
 */
public class SwitchEvent extends Event {
  private final boolean nameChanged;
  private final boolean updating;

  /**
   * Both flags are kept as given, so handlers can tell a name change from a value change.
   */
  public SwitchEvent(SwitchEventRaiser raiser, boolean nameChanged, boolean updating) {
    super(raiser);
    this.nameChanged = nameChanged;
    this.updating = updating;
  }

  public boolean nameChanged() {
    return nameChanged;
  }

  public boolean updating() {
    return updating;
  }
}
