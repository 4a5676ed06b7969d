/*
 * Supplies what a job needs: source text, the compiled procedure, and the agents to run it on, or
 * an agent class when agents is null. It also supplies flags the manager checks.
 */
package nLogo.nvm;

import nLogo.agent.AgentSet;
import nLogo.command.Procedure;
import nLogo.event.AddJobEventRaiser;
import nLogo.event.CompilerEventHandler;
import nLogo.event.RemoveJobEventRaiser;

public interface JobOwner
        extends AddJobEventRaiser, RemoveJobEventRaiser, CompilerEventHandler{
  String headerSource();

  String innerSource();

  void innerSource(String s);

  String footerSource();

  String source();

  AgentSet agents();

  Procedure procedure();

  void procedure(Procedure p);

  Class agentClass();

  String displayName();

  boolean isTurtleForeverButton();

  boolean ownsPrimaryJobs();

  boolean isCommandCenter();
}
