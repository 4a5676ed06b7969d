package nLogo.event;

/**
 * Raised when a widget is added to the interface.
 */
public class AddWidgetEvent extends Event {

  /**
   * The widget added is the raiser; no other data is carried.
   */
  public AddWidgetEvent(AddWidgetEventRaiser raiser) {
    super(raiser);
  }
}
