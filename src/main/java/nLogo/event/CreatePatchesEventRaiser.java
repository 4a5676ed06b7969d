/*
 * CreatePatchesEvent demands this raiser type, which declares no methods at all.
 */
package nLogo.event;

public interface CreatePatchesEventRaiser {
}
