package nLogo.event;

/**
 * Asks for the model to be saved as an applet page at path.
 */
public class SaveWebEvent extends Event {
  private final String modelName;
  private final String fileName;
  private final String path;

  /**
   * Any object may raise it; the three strings are kept as given, with no checks.
   */
  public SaveWebEvent(Object raiser, String modelName, String fileName, String path) {
    super(raiser);
    this.modelName = modelName;
    this.fileName = fileName;
    this.path = path;
  }

  public String modelName() {
    return modelName;
  }

  public String fileName() {
    return fileName;
  }

  public String path() {
    return path;
  }
}
