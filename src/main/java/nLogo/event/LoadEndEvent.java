package nLogo.event;

/**
 * Raised when a model has loaded.
 */
public class LoadEndEvent extends Event {

  public LoadEndEvent(Object raiser) {
    super(raiser);
  }
}
