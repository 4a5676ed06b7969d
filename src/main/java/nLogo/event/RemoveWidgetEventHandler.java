/*
 * Receives RemoveWidgetEvent when a widget leaves the interface.
 */
package nLogo.event;

public interface RemoveWidgetEventHandler {
  void handleRemoveWidgetEvent(RemoveWidgetEvent e);
}
