package nLogo.window.graphing;

import nLogo.command.LogoException;

/**
 * A plot can't do what the code asked of it.
 */
public class GraphException extends LogoException {
  /**
   * Being a LogoException, it shows the user only its message, with no stack trace.
   */
  public GraphException(String message) {
    super(message);
  }
}
