package nLogo.event;

/**
 * Asks for the behaviours of a BehaviorSpace run to be exported to a file.
 */
public class ExportBehaviorsEvent extends Event {
  private final String filename;
  private final String behaviorCode;
  private final String data;

  public ExportBehaviorsEvent(Object raiser, String filename, String behaviorCode, String data) {
    super(raiser);
    this.filename = filename;
    this.behaviorCode = behaviorCode;
    this.data = data;
  }

  public String getFilename() {
    return filename;
  }

  public String getBehaviorCode() {
    return behaviorCode;
  }

  public String getData() {
    return data;
  }
}
