package nLogo.nvm;

import nLogo.command.Procedure;

/**
 * One run of a procedure: its inputs and local slots, the activation that called it, and where
 * to go on in the caller's code when it ends.
 */
public class Activation {
  public final Procedure procedure;
  public final Activation parent;
  /**
   * The index in the parent's code where the context resumes. Context.next sets ip to it.
   */
  public final int returnAddress;
  public final Object[] args;

  public Activation(Procedure procedure, Activation parent, int returnAddress) {
    // One slot per procedure.size(), each null until set.
    this(procedure, parent, returnAddress, new Object[procedure.size()]);
  }

  public Activation(Procedure procedure, Activation parent, int returnAddress, Object[] args) {
    this.procedure = procedure;
    this.parent = parent;
    this.returnAddress = returnAddress;
    this.args = args;
  }
}
