package nLogo.window.cc;

/**
 * Keeps the history of lines run; the arrow keys step through it.
 */
interface ExecutionListManager {
  /**
   * Steps toward the newer lines.
   */
  void cycleListForward();

  /**
   * Steps toward the older lines.
   */
  void cycleListBack();
}
