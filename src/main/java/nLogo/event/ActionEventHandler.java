/*
 * Implementers in the pressed button's tree get each ActionEvent through Event.raise.
 */
package nLogo.event;

public interface ActionEventHandler {
  void handleActionEvent(ActionEvent e);
}
