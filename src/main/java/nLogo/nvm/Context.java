package nLogo.nvm;

import java.util.Vector;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.command.Command;
import nLogo.command.HaltException;
import nLogo.command.Instruction;
import nLogo.command.LogoException;
import nLogo.command.Reporter;

/**
 * One agent's run through a job's code: the agent, the instruction it is at (ip), and the
 * activation of the procedure it is in.
 */
public final class Context {
  /** while true, the jobs of haltingOwner (of every owner, when it is null) stop */
  public static volatile boolean halting = false;
  /**
   * Set before halting goes true, so a thread that reads halting as true also sees this owner.
   */
  public static JobOwner haltingOwner = null;

  public final Job job;
  public Agent agent;
  public final Agent myself;
  public int ip;
  public Activation activation;
  public boolean finished = false;
  public boolean stopping = false;
  /** true while a child job of this context runs */
  public boolean waiting = false;
  /** where a command keeps a value for the command after it, such as wait's end time */
  public Object scratch;
  private final Vector stack = new Vector();
  /** a child job's contexts start in the activation of the context that made the job */
  private final Activation inheritedActivation;

  public Context(Job job, Agent agent, int ip, Activation activation, Agent myself) {
    this.job = job;
    this.agent = agent;
    this.ip = ip;
    this.activation = activation;
    this.myself = myself;
    // Non-null only for a child job's contexts, whose starting activation belongs to the parent
    // context.
    inheritedActivation = (job != null && job.parentContext != null) ? activation : null;
  }

  /**
   * Runs commands until one that switches to the next context, or until this context finishes.
   */
  final void step() throws LogoException {
    while (!finished) {
      // Checked before every command, so a halt also ends a context that never switches.
      if (halting && (haltingOwner == null || haltingOwner == job.owner)) {
        finished = true;
        return;
      }
      Command command = next();
      // A null command means the context finished or a secondary job wrapped to 0. Either way this
      // turn ends.
      if (command == null)
        return;
      command.perform(this);
      if (command.switches)
        return;
    }
  }

  /**
   * Runs to the end without switching, as a child job run exclusively does.
   */
  final void runExclusive() throws LogoException {
    // Unlike step, this loop has no halt check.
    while (!finished) {
      Command command = next();
      if (command == null)
        return;
      command.perform(this);
    }
  }

  /**
   * Runs a TO-REPORT procedure that this context's code calls, in a context of its own, until its
   * REPORT, and gives the value reported.
   */
  public final Object callReporter(ReporterActivation activation, Instruction caller)
      throws LogoException {
    Context context = new Context(job, agent, 0, activation, myself);
    while (!context.finished) {
      // A halt throws instead of finishing, because the caller is owed a value.
      if (halting && (haltingOwner == null || haltingOwner == job.owner))
        throw new HaltException(false);
      Command command = context.next();
      if (command == null)
        throw new LogoException(caller, activation.procedure.name + " reached END without REPORT");
      command.perform(context);
    }
    return activation.result;
  }

  /**
   * The command at ip; at the end of a procedure the context goes back to its caller, or
   * finishes when there is none. A secondary job, such as a monitor's, starts its code again
   * instead, at its next turn. The end of a called TO-REPORT procedure gives null, as it must
   * end at its REPORT.
   */
  private Command next() {
    // A loop, because the caller may also be at its end, so several activations can unwind in one
    // call.
    while (ip >= activation.procedure.code.length) {
      if (activation.parent == null) {
        if (job.owner instanceof JobOwner && !((JobOwner) job.owner).ownsPrimaryJobs()
            && inheritedActivation == null) {
          // finished stays false, so the job runs again from 0 at its next turn.
          ip = 0;
          return null;
        }
        finished = true;
        return null;
      }
      if (activation instanceof ReporterActivation)
        return null;
      ip = activation.returnAddress;
      activation = activation.parent;
    }
    return activation.procedure.code[ip];
  }

  /**
   * False while the context runs in an activation that it shares with the context that made
   * its job, as an ask's block does; true in a procedure of its own.
   */
  public final boolean atTopActivation() {
    // Always true for a top-level job's contexts, whose inheritedActivation is null.
    return activation != inheritedActivation;
  }

  public final void stackPush(Object obj) {
    stack.addElement(obj);
  }

  public final Object stackPop() {
    // Throws on an empty stack, so every pop needs an earlier push.
    Object obj = stack.lastElement();
    stack.removeElementAt(stack.size() - 1);
    return obj;
  }

  public final Object stackPeek() {
    return stack.lastElement();
  }

  /**
   * A job for a block of this context's code, run by the agents given, with this context's
   * activation.
   */
  public final Job makeNewJob(AgentSet agents, int address, Agent myself) {
    // This context becomes the job's parent, so the new contexts inherit this activation.
    return new Job(job.owner, agents, address, this, myself);
  }

  /**
   * A context for evaluating a reporter block as other agents; myself is this context's agent.
   */
  public final Context makeEvaluationContext() {
    // Shares ip and activation, but has its own stack and scratch.
    return new Context(job, agent, ip, activation, agent);
  }

  public final Object evaluateReporter(Agent agent, Reporter reporter) throws LogoException {
    // The agent is overwritten on each call, so one evaluation context serves agent after agent.
    this.agent = agent;
    try {
      return reporter.report(this);
    }
    catch (LogoException ex) {
      // the error is this agent's, at the block's reporter unless it names its own instruction
      if (ex.context == null) {
        ex.context = this;
        if (ex.instruction == null)
          ex.instruction = reporter;
      }
      throw ex;
    }
  }

  /**
   * Hands the error to the engine, with the instruction it happened at.
   */
  final void runtimeError(Exception ex) {
    Instruction instruction = null;
    if (ex instanceof LogoException)
      instruction = ((LogoException) ex).instruction;
    // After a procedure ends, ip can be past the code. Then no instruction is read from it.
    if (instruction == null && ip < activation.procedure.code.length)
      instruction = activation.procedure.code[ip];
    Context context = this;
    if (ex instanceof LogoException && ((LogoException) ex).context != null)
      context = ((LogoException) ex).context;
    // Without an instruction or an engine on it, the error is not passed on.
    if (instruction != null && instruction.nle != null)
      instruction.nle.runtimeError(job.owner, context, instruction, ex);
  }
}
