/*
 * Sends reported throwables to one static handler, printing the stack trace while no handler is
 * set; ignore drops its argument.
 */
package nLogo.util;

/**
 * Wrapper class around the exception handling mechanism
 */

public abstract class Exceptions {

  public static ExceptionsHandler handler;

  public static void setHandler(ExceptionsHandler newHandler) {
    handler = newHandler;
  }

  public static void handle(Throwable ex) {
    if (handler == null)
        ex.printStackTrace();
    else
        handler.handle(ex);
  }

  public static void ignore(Throwable ex) {
  }

}
