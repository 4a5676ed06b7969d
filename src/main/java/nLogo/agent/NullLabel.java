package nLogo.agent;

/**
 * The label of an agent that has no label.
 */
public final class NullLabel {
  /**
   * There is a single instance; an empty toString means an unlabeled agent prints nothing.
   */
  public static final NullLabel theNullLabel = new NullLabel();

  private NullLabel() {
  }

  public String toString() {
    return "";
  }
}
