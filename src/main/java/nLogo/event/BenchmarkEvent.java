package nLogo.event;

/**
 * Asks for a benchmark run, or for one of the modes that a negative iteration count names.
 */
public class BenchmarkEvent extends Event {
  private final String name;
  private final int iterations;

  /**
   * An iterations value below zero names a mode rather than a count of runs.
   */
  public BenchmarkEvent(BenchmarkEventRaiser raiser, String name, int iterations) {
    super(raiser);
    this.name = name;
    this.iterations = iterations;
  }

  public String name() {
    return name;
  }

  public int iterations() {
    return iterations;
  }
}
