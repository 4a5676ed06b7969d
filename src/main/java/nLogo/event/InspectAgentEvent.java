/*
 * Requests a monitor on an agent: the raiser, of InspectAgentEventRaiser type, is the source, and
 * agent() hands the agent to handlers.
 */
package nLogo.event;

import nLogo.agent.Agent;

/**
 * Asks for a monitor on an agent.
 */
public class InspectAgentEvent extends Event {
  private final Class agentClass;
  private final Agent agent;

  public InspectAgentEvent(InspectAgentEventRaiser raiser, Class agentClass, Agent agent) {
    super(raiser);
    this.agentClass = agentClass;
    this.agent = agent;
  }

  public Agent agent() {
    return agent;
  }
}
