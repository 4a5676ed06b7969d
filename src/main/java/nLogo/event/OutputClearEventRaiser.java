/*
 * Only objects of this empty type can construct OutputClearEvent.
 */
package nLogo.event;

public interface OutputClearEventRaiser {
}
