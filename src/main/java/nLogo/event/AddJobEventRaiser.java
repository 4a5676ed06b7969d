/*
 * Only objects of this type can construct an AddJobEvent.
 */
package nLogo.event;

public interface AddJobEventRaiser {
}
