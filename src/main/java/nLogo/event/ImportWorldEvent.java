package nLogo.event;

/**
 * Asks for the world to be imported from a file.
 */
public class ImportWorldEvent extends Event {
  private final String filename;

  public ImportWorldEvent(Object raiser, String filename) {
    super(raiser);
    this.filename = filename;
  }

  public String getFilename() {
    return filename;
  }
}
