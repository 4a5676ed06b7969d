/*
 * Only objects of this empty type can construct ErrorFixedEvent.
 */
package nLogo.event;

public interface ErrorFixedEventRaiser {
}
