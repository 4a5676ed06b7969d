package nLogo.event;

/**
 * Raised when the model has been saved; modelName is its path.
 */
public class ModelSavedEvent extends Event {
  private final String modelName;

  public ModelSavedEvent(Object raiser, String modelName) {
    super(raiser);
    this.modelName = modelName;
  }

  public String getModelName() {
    return modelName;
  }
}
