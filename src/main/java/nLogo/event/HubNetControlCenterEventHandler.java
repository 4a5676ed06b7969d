/*
 * Receives HubNetControlCenterEvent; Event.raise matches it by the event's name.
 */
package nLogo.event;

public interface HubNetControlCenterEventHandler {
  void handleHubNetControlCenterEvent(HubNetControlCenterEvent e);
}
