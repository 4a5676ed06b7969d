package nLogo.event;

/**
 * Asks for every source in the model to be compiled.
 */
public class CompileAllEvent extends Event {

  /**
   * Carries no data; handlers act on the request alone.
   */
  public CompileAllEvent(CompileAllEventRaiser raiser) {
    super(raiser);
  }
}
