package nLogo.hubnet.message;

/**
 * A value for the client widget of the tag: from the model, what hubnet-broadcast and
 * hubnet-send give it; from a client, a button pressed or a value changed.
 */
public class WidgetControl implements java.io.Serializable {
  private final Object value;
  private final String tag;

  /**
   * The value must be Serializable to cross the stream; it is the first argument, the tag the
   * second.
   */
  public WidgetControl(Object value, String tag) {
    this.value = value;
    this.tag = tag;
  }

  public Object value() {
    return value;
  }

  public String tag() {
    return tag;
  }
}
