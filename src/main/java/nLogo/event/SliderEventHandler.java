/*
 * Listener callback for a SliderEvent and its name-changed and updating flags.
 */
package nLogo.event;

public interface SliderEventHandler {
  void handleSliderEvent(SliderEvent e);
}
