/*
 * Source of a ChoiceEvent, exposing the chooser's name and settable value.
 */
package nLogo.event;

public interface ChoiceEventRaiser {
  String name();
  String value();
  void value(String value);
  void value(Number value);
}
