/*
 * RemoveAllJobsEvent's constructor accepts only raisers of this empty type.
 */
package nLogo.event;

public interface RemoveAllJobsEventRaiser {
}
