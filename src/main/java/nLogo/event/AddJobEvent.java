package nLogo.event;

/**
 * Asks for a job to be added for the raiser, a JobOwner.
 */
public class AddJobEvent extends Event {

  /**
   * The raiser is the only payload; handlers reach it through getSource().
   */
  public AddJobEvent(AddJobEventRaiser raiser) {
    super(raiser);
  }
}
