package nLogo.event;

/**
 * Raised before a model is loaded.
 */
public class BeforeLoadEvent extends Event {

  public BeforeLoadEvent(Object raiser) {
    super(raiser);
  }
}
