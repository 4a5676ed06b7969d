/*
 * Receives BenchmarkEvent; a negative iteration count selects another mode.
 */
package nLogo.event;

public interface BenchmarkEventHandler {
  void handleBenchmarkEvent(BenchmarkEvent e);
}
