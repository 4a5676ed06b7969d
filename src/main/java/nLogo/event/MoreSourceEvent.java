package nLogo.event;

/**
 * Asks for the raiser's source to be compiled on top of the procedures.
 */
public class MoreSourceEvent extends Event {

  /**
   * The source text is not stored here; handlers read it from the raiser's source().
   */
  public MoreSourceEvent(MoreSourceEventRaiser raiser) {
    super(raiser);
  }
}
