package nLogo.command;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.agent.LogoList;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

/**
 * An instruction that reports a value. The typed report methods check the value's type; a wrong
 * one is the error of the instruction that wanted it.
 */
public abstract class Reporter extends Instruction {
  public Reporter(String agentClassString) {
    super(agentClassString, null);
  }

  /**
   * blockAgentClassString says who runs the reporter's block; "?" is the agents of its agentset
   * input. The compiler checks the block against those agents.
   */
  public Reporter(String agentClassString, String blockAgentClassString) {
    super(agentClassString, blockAgentClassString);
  }

  public abstract Object report(Context context) throws LogoException;

  /**
   * A replacement for this reporter with its one input, as {reporter, subargs}, or null to keep
   * it. arg is the input and subargs the input's own inputs.
   */
  public Object[] optimize1(Reporter arg, Object[] subargs) {
    return null;
  }

  /**
   * The same for a reporter with two inputs.
   */
  public Object[] optimize2(Reporter arg1, Object[] subargs1, Reporter arg2, Object[] subargs2) {
    return null;
  }

  public final Number reportNumber(Context context) throws LogoException {
    Object value = report(context);
    if (!(value instanceof Number))
      throw new ArgumentTypeException(parent != null ? parent : this, 3, value);
    return (Number) value;
  }

  public final double reportDoubleValue(Context context) throws LogoException {
    return reportNumber(context).doubleValue();
  }

  public final float reportFloatValue(Context context) throws LogoException {
    return reportNumber(context).floatValue();
  }

  public final int reportIntValue(Context context) throws LogoException {
    return reportNumber(context).intValue();
  }

  public final Boolean reportBoolean(Context context) throws LogoException {
    Object value = report(context);
    if (!(value instanceof Boolean))
      throw new ArgumentTypeException(parent != null ? parent : this, 4, value);
    return (Boolean) value;
  }

  public final boolean reportBooleanValue(Context context) throws LogoException {
    return reportBoolean(context).booleanValue();
  }

  public final String reportString(Context context) throws LogoException {
    Object value = report(context);
    if (!(value instanceof String))
      throw new ArgumentTypeException(parent != null ? parent : this, 8, value);
    return (String) value;
  }

  public final LogoList reportList(Context context) throws LogoException {
    Object value = report(context);
    if (!(value instanceof LogoList))
      throw new ArgumentTypeException(parent != null ? parent : this, 16, value);
    return (LogoList) value;
  }

  public final AgentSet reportAgentSet(Context context) throws LogoException {
    Object value = report(context);
    if (!(value instanceof AgentSet))
      throw new ArgumentTypeException(parent != null ? parent : this, 96, value);
    return (AgentSet) value;
  }

  public final Agent reportAgent(Context context) throws LogoException {
    Object value = report(context);
    if (!(value instanceof Agent))
      throw new ArgumentTypeException(parent != null ? parent : this, 768, value);
    return (Agent) value;
  }

  public final Turtle reportTurtle(Context context) throws LogoException {
    Object value = report(context);
    if (!(value instanceof Turtle))
      throw new ArgumentTypeException(parent != null ? parent : this, 256, value);
    return (Turtle) value;
  }
}
