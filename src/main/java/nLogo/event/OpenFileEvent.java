package nLogo.event;

/**
 * Asks for a model file to be opened.
 */
public class OpenFileEvent extends Event {
  private final String path;

  public OpenFileEvent(OpenFileEventRaiser raiser, String path) {
    super(raiser);
    this.path = path;
  }

  public String path() {
    return path;
  }
}
