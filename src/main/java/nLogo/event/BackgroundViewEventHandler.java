/*
 * Receives BackgroundViewEvent, whose views are plain Objects that handlers must cast.
 */
package nLogo.event;

public interface BackgroundViewEventHandler {
  void handleBackgroundViewEvent(BackgroundViewEvent e);
}
