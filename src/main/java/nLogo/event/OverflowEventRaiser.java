/*
 * Only objects of this empty type can construct OverflowEvent.
 */
package nLogo.event;

public interface OverflowEventRaiser {
}
