package nLogo.event;

import nLogo.awt.Widget;
import nLogo.compiler.CompilerError;

/**
 * Raised after a compilation. It holds the widget compiled and its first error, or null.
 */
public class CompilerEvent extends Event {
  private final Widget widget;
  private final CompilerError error;

  /**
   * The widget and the first error are read once, here; later compiles of the raiser do not change
   * this event.
   */
  public CompilerEvent(CompilerEventRaiser raiser) {
    super(raiser);
    widget = raiser.widget();
    // Only error 0 is kept; with no errors getError() returns null.
    error = raiser.getErrorCount() > 0 ? raiser.getError(0) : null;
  }

  public Widget widget() {
    return widget;
  }

  public CompilerError getError() {
    return error;
  }
}
