package nLogo.event;

import nLogo.nvm.JobOwner;

/**
 * Raised when a job stops on an error; pos and length give its place in the source of sourceOwner.
 */
public class RuntimeErrorEvent extends Event {
  private final JobOwner owner;
  private final Object sourceOwner;
  private final int pos;
  private final int length;

  /**
   * pos and length mark a span of sourceOwner's source: pos 10 with length 4 covers positions 10
   * to 13.
   */
  public RuntimeErrorEvent(RuntimeErrorEventRaiser raiser, JobOwner owner, Object sourceOwner, int pos, int length) {
    super(raiser);
    this.owner = owner;
    this.sourceOwner = sourceOwner;
    this.pos = pos;
    this.length = length;
  }

  /**
   * May differ from both the raiser and owner; the error's place is in this object's source.
   */
  public Object sourceOwner() {
    return sourceOwner;
  }

  public int pos() {
    return pos;
  }

  public int length() {
    return length;
  }
}
