package nLogo.command;

/**
 * A reporter whose value is fixed when it is compiled.
 */
public interface iConstant {
  /**
   * The value is fixed at compile time, so reading it needs no context.
   */
  Object value();
}
