/*
 * OutputEvent's constructor demands this empty type of its raiser.
 */
package nLogo.event;

public interface OutputEventRaiser {
}
