package nLogo.agent;

/**
 * The value that stands for no agent.
 */
public final class Nobody {
  /**
   * There is only one instance because the constructor is private, so nobody can be compared with
   * ==.
   */
  public static final Nobody nobody = new Nobody();

  private Nobody() {
  }

  public String toString() {
    return "nobody";
  }
}
