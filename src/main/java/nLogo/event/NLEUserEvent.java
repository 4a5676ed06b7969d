package nLogo.event;

import nLogo.window.Engine;

/**
 * Raised by a widget that needs the engine; handlers hand it in.
 */
public class NLEUserEvent extends Event {

  /**
   * Carries no engine; handlers pass it back through the raiser's nle().
   */
  public NLEUserEvent(NLEUserEventRaiser raiser) {
    super(raiser);
  }
}
