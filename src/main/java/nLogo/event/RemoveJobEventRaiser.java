/*
 * Marks objects allowed to raise RemoveJobEvent; declares no methods.
 */
package nLogo.event;

public interface RemoveJobEventRaiser {
}
