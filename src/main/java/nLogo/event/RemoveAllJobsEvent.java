package nLogo.event;

/**
 * Asks for every job to be removed.
 */
public class RemoveAllJobsEvent extends Event {

  public RemoveAllJobsEvent(RemoveAllJobsEventRaiser raiser) {
    super(raiser);
  }
}
