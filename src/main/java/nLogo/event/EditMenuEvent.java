package nLogo.event;

/**
 * Raised when an Edit menu item is chosen; name is the item.
 */
public class EditMenuEvent extends Event {
  private final String name;

  public EditMenuEvent(EditMenuEventRaiser raiser, String name) {
    super(raiser);
    this.name = name;
  }

  public String name() {
    return name;
  }
}
