package nLogo.agent;

import nLogo.command.LogoException;

/**
 * Thrown when an agent's variable can't take a value, or doesn't exist for the agent.
 */
public final class AgentException extends LogoException {
  /**
   * Importer passes this message on inside an IOException.
   */
  public AgentException(String message) {
    super(message);
  }
}
