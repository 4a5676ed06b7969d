package nLogo.event;

/**
 * Asks for the jobs of the primitives to be removed.
 */
public class RemovePrimJobsEvent extends Event {

  public RemovePrimJobsEvent(RemovePrimJobsEventRaiser raiser) {
    super(raiser);
  }
}
