/*
 * Only objects of this empty type can construct JobRemovedEvent.
 */
package nLogo.event;

public interface JobRemovedEventRaiser {
}
