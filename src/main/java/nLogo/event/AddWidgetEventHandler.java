/*
 * Implement to receive each AddWidgetEvent raised within the same event tree.
 */
package nLogo.event;

public interface AddWidgetEventHandler {
  void handleAddWidgetEvent(AddWidgetEvent e);
}
