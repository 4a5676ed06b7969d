package nLogo.command;

import java.util.Vector;

import nLogo.window.Engine;

/**
 * A compiled procedure: its name, its inputs, and its code. Activations of it keep the inputs
 * first in their args, then localsCount slots that foreach and filter bind their elements to.
 */
public final class Procedure {
  /** 1 for TO, 2 for TO-REPORT */
  public int type;
  public final String name;
  public final Vector args;
  public int localsCount = 0;
  /** the agents that may run it, some of the letters O, T and P; the compiler works them out */
  public String agentClassString = "OTP";
  public Command[] code = new Command[0];

  public Procedure(int type, String name, Vector args) {
    this.type = type;
    this.name = name;
    this.args = args;
  }

  /**
   * The number of slots an activation of this procedure needs.
   */
  public int size() {
    return args.size() + localsCount;
  }

  public void init(Engine nle) {
    for (int i = 0; i < code.length; i++)
      code[i].init(nle);
  }

  /**
   * The code, one instruction a line.
   */
  public String dump() {
    StringBuffer buf = new StringBuffer(name + ":" + args + "\n");
    for (int i = 0; i < code.length; i++)
      buf.append("[" + i + "] " + dump(code[i]) + "\n");
    return buf.toString();
  }

  private static String dump(Instruction instruction) {
    StringBuffer buf = new StringBuffer(instruction.toString());
    if (instruction.args.length > 0) {
      buf.append("[");
      for (int i = 0; i < instruction.args.length; i++)
        buf.append((i > 0 ? " " : "") + dump(instruction.args[i]));
      buf.append("]");
    }
    return buf.toString();
  }

  public String toString() {
    return name;
  }
}
