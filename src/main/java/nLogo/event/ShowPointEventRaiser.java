/*
 * Empty marker type that ShowPointEvent's constructor requires as its raiser.
 */
package nLogo.event;

public interface ShowPointEventRaiser {
}
