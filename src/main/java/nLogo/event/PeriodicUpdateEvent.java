package nLogo.event;

/**
 * Raised at intervals, so that secondary jobs run.
 */
public class PeriodicUpdateEvent extends Event {

  public PeriodicUpdateEvent(Object raiser) {
    super(raiser);
  }
}
