package nLogo.event;

/**
 * Raised when the program is about to quit.
 */
public class AboutToQuitEvent extends Event {

  public AboutToQuitEvent(Object raiser) {
    super(raiser);
  }
}
