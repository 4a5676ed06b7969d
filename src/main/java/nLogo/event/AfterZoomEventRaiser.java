/*
 * Marks raisers of AfterZoomEvent; it has no methods to implement.
 */
package nLogo.event;

public interface AfterZoomEventRaiser {
}
