/*
 * Runs code typed at run time. The text is wrapped in a procedure header and footer, compiled on
 * top of the model's code under the engine's compiler lock, and run as a job on the engine's job
 * manager. Commands run as every agent of a class or as one agent, waiting or not; a reporter runs
 * as one agent and its value is returned. Compiler errors are thrown again with positions moved
 * back by the header's length, so they point into the text given.
 */
package nLogo.nvm;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.agent.Model;
import nLogo.command.Procedure;
import nLogo.compiler.Compiler;
import nLogo.compiler.CompilerError;
import nLogo.compiler.CompilerErrorBox;
import nLogo.event.CompilerEvent;
import nLogo.window.Engine;

/**
 * Compiles a piece of code on top of the model and runs it: commands as every agent of a type,
 * a reporter as one agent. Errors are thrown with positions in the code given.
 */
public final class Evaluator {
  private final Engine nle;
  private final Compiler compiler = new Compiler(new CompilerErrorBox());

  public Evaluator(Engine nle) {
    this.nle = nle;
  }

  public void evaluateCommands(String source, Class agentClass, boolean wait)
      throws CompilerError {
    // "fd 1" is compiled as "to __evaluator fd 1\nend".
    Snippet snippet = new Snippet("to __evaluator ", source, "\nend", agentClass);
    compile(snippet);
    AgentSet agents = nle.world.agentClassToAgentSet(agentClass);
    nle.jobManager.addJob(new Job(snippet, agents, snippet.procedure(), 0), wait);
  }

  /**
   * Commands run by one agent.
   */
  public void evaluateCommands(String source, Agent agent, boolean wait) throws CompilerError {
    Snippet snippet = new Snippet("to __evaluator ", source, "\nend", agent.getClass());
    compile(snippet);
    // A set holding just this agent, so the job runs it alone.
    AgentSet agents = new AgentSet(agent.getClass(), 1, false);
    agents.add(agent);
    nle.jobManager.addJob(new Job(snippet, agents, snippet.procedure(), 0), wait);
  }

  public Object evaluateReporter(String source, Agent agent) throws CompilerError {
    // The text becomes the expression of a report: "count turtles" is compiled as "to-report
    // __evaluator report (count turtles\n)\nend".
    Snippet snippet = new Snippet("to-report __evaluator report (", source, "\n)\nend",
                                  agent.getClass());
    compile(snippet);
    AgentSet agents = new AgentSet(agent.getClass(), 1, false);
    agents.add(agent);
    return nle.jobManager.addReporterJobAndWait(new Job(snippet, agents, snippet.procedure(), 0));
  }

  private void compile(Snippet snippet) throws CompilerError {
    // Held across compiling and model.init, so those steps never overlap with other holders of
    // compilerLock.
    synchronized (nle.compilerLock) {
      Model model = compiler.compileMoreCode(snippet.source(), nle.world.model(), snippet);
      // Only the first error is reported, and the model is not set up when there is one.
      if (compiler.errorBox.getErrorCount() > 0) {
        CompilerError error = compiler.errorBox.getError(0);
        // With the header "to __evaluator " (15 characters), an error at position 20 of the whole
        // source is reported at position 5 of the text given.
        throw new CompilerError(error.getDescription(),
                                error.getPosition() - snippet.headerSource().length(),
                                error.getLength());
      }
      model.init(nle);
    }
  }

  /**
   * The code being evaluated, as the owner of its job.
   */
  private static final class Snippet implements JobOwner {
    private final String header;
    private String inner;
    private final String footer;
    private final Class agentClass;
    /**
     * Null until procedure(Procedure) is called; the jobs built after compile read it through
     * procedure().
     */
    private Procedure procedure;

    Snippet(String header, String inner, String footer, Class agentClass) {
      this.header = header;
      this.inner = inner;
      this.footer = footer;
      this.agentClass = agentClass;
    }

    public String headerSource() { return header; }
    public String innerSource() { return inner; }
    public void innerSource(String s) { inner = s; }
    public String footerSource() { return footer; }
    public String source() { return header + inner + footer; }
    public AgentSet agents() { return null; }
    public Procedure procedure() { return procedure; }
    public void procedure(Procedure p) { procedure = p; }
    public Class agentClass() { return agentClass; }
    /**
     * The text given, without header or footer.
     */
    public String displayName() { return inner; }
    public boolean isTurtleForeverButton() { return false; }
    /**
     * True, so when __evaluator ends its contexts finish, where a secondary job's would start its
     * code again (see Context.next).
     */
    public boolean ownsPrimaryJobs() { return true; }
    public boolean isCommandCenter() { return false; }
    public void handleCompilerEvent(CompilerEvent e) { }
  }
}
