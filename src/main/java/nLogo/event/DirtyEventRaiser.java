/*
 * Marks objects allowed to raise DirtyEvent; no methods are declared.
 */
package nLogo.event;

public interface DirtyEventRaiser {
}
