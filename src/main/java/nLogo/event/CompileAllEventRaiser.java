/*
 * Empty type that CompileAllEvent's constructor requires of its raiser.
 */
package nLogo.event;

public interface CompileAllEventRaiser {
}
