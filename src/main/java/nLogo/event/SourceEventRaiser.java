/*
 * Empty marker type that SourceEvent's constructor requires as its raiser.
 */
package nLogo.event;

public interface SourceEventRaiser {
}
