package nLogo.event;

/**
 * Raised by a button that was pressed; the source is the button.
 */
public class ActionEvent extends Event {

  /**
   * The source is the pressed button; the event carries no other data.
   */
  public ActionEvent(Object raiser) {
    super(raiser);
  }
}
