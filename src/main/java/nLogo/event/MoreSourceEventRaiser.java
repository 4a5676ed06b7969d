/*
 * Source of MoreSourceEvent; source() returns the code to compile.
 */
package nLogo.event;

public interface MoreSourceEventRaiser {
  String source();
}
