package nLogo.event;

/**
 * Raised when the errors shown are gone.
 */
public class ErrorFixedEvent extends Event {

  public ErrorFixedEvent(ErrorFixedEventRaiser raiser) {
    super(raiser);
  }
}
