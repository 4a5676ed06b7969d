/*
 * Empty marker interface with no methods for a raiser to supply.
 */
package nLogo.event;

public interface RuntimeErrorEventRaiser {
}
