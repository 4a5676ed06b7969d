package nLogo.event;

/**
 * Raised when a model begins to load; modelName is its path, or null for a new model.
 */
public class LoadBeginEvent extends Event {
  private final String modelName;

  /**
   * A null modelName means a new model, not a failed lookup.
   */
  public LoadBeginEvent(Object raiser, String modelName) {
    super(raiser);
    this.modelName = modelName;
  }

  public String modelName() {
    return modelName;
  }
}
