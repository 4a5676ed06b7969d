package nLogo.event;

/**
 * Asks for the jobs of the raiser, a JobOwner, to be removed.
 */
public class RemoveJobEvent extends Event {

  /**
   * The raiser is the only payload; handlers reach it through getSource().
   */
  public RemoveJobEvent(RemoveJobEventRaiser raiser) {
    super(raiser);
  }
}
