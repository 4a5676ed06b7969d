package nLogo.event;

/**
 * Asks for the raiser's source to be compiled.
 */
public class SourceEvent extends Event {

  /**
   * Carries nothing but the raiser; handlers reach the source through it.
   */
  public SourceEvent(SourceEventRaiser raiser) {
    super(raiser);
  }
}
