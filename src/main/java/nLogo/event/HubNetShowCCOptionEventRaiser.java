/*
 * Declares no methods; it serves only as a type marker.
 */
package nLogo.event;

public interface HubNetShowCCOptionEventRaiser {
}
