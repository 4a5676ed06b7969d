/*
 * Receives MoreSourceEvent; read the code through the source's source().
 */
package nLogo.event;

public interface MoreSourceEventHandler {
  void handleMoreSourceEvent(MoreSourceEvent e);
}
