/*
 * Source of NLEUserEvent; nle() is where handlers hand in the engine.
 */
package nLogo.event;

import nLogo.window.Engine;

public interface NLEUserEventRaiser {
  void nle(Engine nle);
}
