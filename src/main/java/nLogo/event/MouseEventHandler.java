/*
 * Receives MouseEvent; the AWT event comes from the source's mouseEvent().
 */
package nLogo.event;

public interface MouseEventHandler {
  void handleMouseEvent(MouseEvent e);
}
