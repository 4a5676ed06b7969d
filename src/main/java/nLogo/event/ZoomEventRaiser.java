/*
 * Supplies the zoom factor that ZoomEvent's constructor reads once and keeps.
 */
package nLogo.event;

public interface ZoomEventRaiser {
  double zoomFactor();
}
