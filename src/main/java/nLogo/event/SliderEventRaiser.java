/*
 * What a SliderEvent raiser exposes: its name and a Number value to read or set.
 */
package nLogo.event;

public interface SliderEventRaiser {
  String name();
  Number value();
  void value(Number value);
}
