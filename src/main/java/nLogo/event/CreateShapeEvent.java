package nLogo.event;

/**
 * Asks for the shapes editor.
 */
public class CreateShapeEvent extends Event {

  public CreateShapeEvent(Object raiser) {
    super(raiser);
  }
}
