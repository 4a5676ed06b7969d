/*
 * Empty raiser type that EditMenuEvent's constructor requires of its source.
 */
package nLogo.event;

public interface EditMenuEventRaiser {
}
