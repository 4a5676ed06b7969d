package nLogo.util;

/**
 * Error handling hook in nlogo code.
 */

public interface ExceptionsHandler {
  /**
   * Receives everything passed to Exceptions.handle once installed with setHandler.
   */
  public void handle(Throwable ex);
}
