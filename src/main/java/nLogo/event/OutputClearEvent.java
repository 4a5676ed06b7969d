package nLogo.event;

/**
 * Asks for the output to be cleared.
 */
public class OutputClearEvent extends Event {

  public OutputClearEvent(OutputClearEventRaiser raiser) {
    super(raiser);
  }
}
