/*
 * Receives InspectAgentEvent; agent() gives the agent to monitor.
 */
package nLogo.event;

public interface InspectAgentEventHandler {
  void handleInspectAgentEvent(InspectAgentEvent e);
}
