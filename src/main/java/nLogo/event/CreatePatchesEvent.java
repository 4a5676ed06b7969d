package nLogo.event;

/**
 * Raised when the world's patches are made anew.
 */
public class CreatePatchesEvent extends Event {

  public CreatePatchesEvent(CreatePatchesEventRaiser raiser) {
    super(raiser);
  }
}
