/*
 * Marks objects allowed to raise RemoveWidgetEvent; declares no methods.
 */
package nLogo.event;

public interface RemoveWidgetEventRaiser {
}
