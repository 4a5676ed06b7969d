package nLogo.event;

/**
 * Raised after a model is loaded and compiled.
 */
public class AfterLoadEvent extends Event {

  public AfterLoadEvent(Object raiser) {
    super(raiser);
  }
}
