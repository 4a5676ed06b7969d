package nLogo.event;

/**
 * Asks for the jobs of the raiser, a JobOwner, to stop.
 */
public class JobStoppingEvent extends Event {

  /**
   * The raiser is the only payload; handlers reach it through getSource().
   */
  public JobStoppingEvent(Object raiser) {
    super(raiser);
  }
}
