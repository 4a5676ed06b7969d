package nLogo.command;

import java.util.Vector;

import nLogo.agent.World;
import nLogo.compiler.Token;
import nLogo.util.Utils;
import nLogo.window.Engine;

/**
 * A command or reporter in compiled code. The compiler gives it its reporter inputs (args, and
 * arg0 to arg2 for the first three), the token it was read from, and the owner of the source.
 */
public abstract class Instruction {
  public World world;
  public Engine nle;
  public Reporter[] args = new Reporter[0];
  public Reporter arg0;
  public Reporter arg1;
  public Reporter arg2;
  /** the instruction this one is an input of, if any */
  public Instruction parent;
  private final String agentClassString;
  private final String blockAgentClassString;
  private Token token;
  private Object owner;

  Instruction(String agentClassString, String blockAgentClassString) {
    this.agentClassString = agentClassString;
    this.blockAgentClassString = blockAgentClassString;
  }

  public abstract Syntax getSyntax();

  /**
   * Which agents may run it: some of the letters O, T and P.
   */
  public String agentClassString() {
    return agentClassString;
  }

  /**
   * Who runs its blocks: "?" the agents of its agentset input, "-T-" turtles, null the agents
   * that run the instruction.
   */
  public String blockAgentClassString() {
    return blockAgentClassString;
  }

  public Token token() {
    return token;
  }

  public void token(Token token) {
    this.token = token;
  }

  /**
   * The source (a JobOwner) or the instruction it was made for.
   */
  public Object owner() {
    return owner;
  }

  public void owner(Object owner) {
    this.owner = owner;
  }

  /**
   * Where the instruction stands in its owner's source, or null when it was not read from it.
   */
  public int[] getPositionAndLength() {
    if (token == null)
      return null;
    return new int[] { token.getPosition(), token.getName().length() };
  }

  public String displayName() {
    if (token != null)
      return token.getName().toUpperCase();
    return Utils.getUnqualifiedClassName(getClass());
  }

  public void args(Reporter[] args) {
    this.args = args;
    arg0 = args.length > 0 ? args[0] : null;
    arg1 = args.length > 1 ? args[1] : null;
    arg2 = args.length > 2 ? args[2] : null;
    for (int i = 0; i < args.length; i++)
      args[i].parent = this;
  }

  /**
   * The base form lays out just the instruction itself.
   */
  public AssembledInstruction assemble(Vector assembledArgs) {
    AssembledInstruction result = new AssembledInstruction();
    result.addElement(this);
    return result;
  }

  /**
   * Hands the engine and its world to this instruction and to its inputs.
   */
  public void init(Engine nle) {
    this.nle = nle;
    world = nle.world;
    for (int i = 0; i < args.length; i++)
      args[i].init(nle);
  }

  /**
   * Infinity and NaN are errors, not numbers.
   */
  public void validDouble(double d) throws LogoException {
    if (Double.isInfinite(d) || Double.isNaN(d))
      throw new LogoException(this, "math operation produced a number too large for nLogo");
  }

  public Double newValidDouble(double d) throws LogoException {
    validDouble(d);
    return new Double(d);
  }

  public String toString() {
    return Utils.getUnqualifiedClassName(getClass());
  }
}
