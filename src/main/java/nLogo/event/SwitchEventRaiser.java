/*
 * What a SwitchEvent raiser exposes: its name and an on/off state to read or set.
 */
package nLogo.event;

public interface SwitchEventRaiser {
  String name();
  boolean isOn();
  void isOn(boolean isOn);
}
