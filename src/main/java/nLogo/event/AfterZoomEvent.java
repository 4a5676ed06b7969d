package nLogo.event;

/**
 * Raised after the interface is zoomed.
 */
public class AfterZoomEvent extends Event {

  public AfterZoomEvent(AfterZoomEventRaiser raiser) {
    super(raiser);
  }
}
