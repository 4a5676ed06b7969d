package nLogo.event;

/**
 * Raised when the model is changed.
 */
public class DirtyEvent extends Event {

  /**
   * Carries no data; the raiser is the only payload.
   */
  public DirtyEvent(DirtyEventRaiser raiser) {
    super(raiser);
  }
}
