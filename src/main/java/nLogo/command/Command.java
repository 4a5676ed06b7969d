package nLogo.command;

import nLogo.nvm.Context;

/**
 * An instruction that does something. perform moves context.ip on, or finishes the context.
 */
public abstract class Command extends Instruction {
  /** true when the running context yields to the others after this command */
  public final boolean switches;

  public Command(boolean switches, String agentClassString) {
    this(switches, agentClassString, null);
  }

  /**
   * blockAgentClassString says who runs the command's block: "?" for the agents of its agentset
   * input, "-T-" for turtles. The compiler checks the block against those agents.
   */
  public Command(boolean switches, String agentClassString, String blockAgentClassString) {
    super(agentClassString, blockAgentClassString);
    this.switches = switches;
  }

  public abstract void perform(Context context) throws LogoException;
}
