package nLogo.event;

/**
 * Asks the Command Center to move on to the next agent type.
 */
public class CycleCCEvent extends Event {
  private final boolean forward;

  public CycleCCEvent(CycleCCEventRaiser raiser, boolean forward) {
    super(raiser);
    this.forward = forward;
  }

  public boolean forward() {
    return forward;
  }
}
