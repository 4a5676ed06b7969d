package nLogo.event;

/**
 * Raised when a widget is removed from the interface.
 */
public class RemoveWidgetEvent extends Event {

  public RemoveWidgetEvent(RemoveWidgetEventRaiser raiser) {
    super(raiser);
  }
}
