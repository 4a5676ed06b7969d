package nLogo.event;

/**
 * Raised by a text line for a mouse drag outside its bounds.
 */
public class MouseEvent extends Event {

  /**
   * Same simple name as java.awt.event.MouseEvent; the AWT event itself comes from the raiser's
   * mouseEvent().
   */
  public MouseEvent(MouseEventRaiser raiser) {
    super(raiser);
  }
}
