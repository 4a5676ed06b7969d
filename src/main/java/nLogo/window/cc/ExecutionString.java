package nLogo.window.cc;

/**
 * A line that was run, and the agents it ran as.
 */
public class ExecutionString {
  final String string;
  final Class agentClass;

  ExecutionString(String string, Class agentClass) {
    this.string = string;
    this.agentClass = agentClass;
  }

  /**
   * As the history shows it: the prompt, then the line.
   */
  public String toString() {
    // A turtle line "fd 1" shows as "T> fd 1".
    return LinePrompt.prompt(agentClass) + " " + string;
  }
}
