package nLogo.event;

/**
 * Asks for a point of a text line to be scrolled into view.
 */
public class ShowPointEvent extends Event {
  private final java.awt.Point point;

  /**
   * Only a ShowPointEventRaiser can raise it; the same Point object is kept.
   */
  public ShowPointEvent(ShowPointEventRaiser raiser, java.awt.Point point) {
    super(raiser);
    this.point = point;
  }

  public java.awt.Point point() {
    return point;
  }
}
