package nLogo.event;

import nLogo.nvm.JobOwner;

/**
 * Raised when the jobs of an owner are finished and removed.
 */
public class JobRemovedEvent extends Event {
  private final JobOwner owner;

  /**
   * The owner is passed separately, so it need not be the raiser.
   */
  public JobRemovedEvent(JobRemovedEventRaiser raiser, JobOwner owner) {
    super(raiser);
    this.owner = owner;
  }

  public JobOwner owner() {
    return owner;
  }
}
