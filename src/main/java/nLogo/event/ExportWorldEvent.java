package nLogo.event;

/**
 * Asks for the world to be exported to a file.
 */
public class ExportWorldEvent extends Event {
  private final String filename;

  public ExportWorldEvent(Object raiser, String filename) {
    super(raiser);
    this.filename = filename;
  }

  public String getFilename() {
    return filename;
  }
}
