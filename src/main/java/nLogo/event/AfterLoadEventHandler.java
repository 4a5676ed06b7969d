/*
 * Receives AfterLoadEvent; the method name must stay handleAfterLoadEvent for reflection.
 */
package nLogo.event;

public interface AfterLoadEventHandler {
  void handleAfterLoadEvent(AfterLoadEvent e);
}
