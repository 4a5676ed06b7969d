package nLogo.event;

/**
 * Asks for the HubNet Control Center.
 */
public class HubNetControlCenterEvent extends Event {

  public HubNetControlCenterEvent(Object raiser) {
    super(raiser);
  }
}
