/*
 * Declares no methods; implementing types are only marked by it.
 */
package nLogo.event;

public interface ExportOutputEventRaiser {
}
