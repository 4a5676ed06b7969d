package nLogo.event;

/**
 * Raised by a text line that was given more than one line.
 */
public class OverflowEvent extends Event {

  public OverflowEvent(OverflowEventRaiser raiser) {
    super(raiser);
  }
}
