/*
 * Source of MouseEvent, exposing the AWT drag event that fell outside its bounds.
 */
package nLogo.event;

public interface MouseEventRaiser {
  java.awt.event.MouseEvent mouseEvent();
}
