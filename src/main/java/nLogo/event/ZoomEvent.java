package nLogo.event;

/**
 * Raised when the interface is zoomed.
 */
public class ZoomEvent extends Event {
  private final double zoomFactor;

  public ZoomEvent(ZoomEventRaiser raiser) {
    super(raiser);
    // The factor is read once here, so later zooms leave this event unchanged.
    zoomFactor = raiser.zoomFactor();
  }

  public double zoomFactor() {
    return zoomFactor;
  }
}
