package nLogo.event;

/**
 * Raised by a chooser when its name or value changes.
 */
public class ChoiceEvent extends Event {
  private final boolean nameChanged;
  private final boolean updating;

  /**
   * Both flags are fixed here; the new name and value are read from the raiser.
   */
  public ChoiceEvent(ChoiceEventRaiser raiser, boolean nameChanged, boolean updating) {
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
