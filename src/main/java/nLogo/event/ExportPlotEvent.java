package nLogo.event;

import nLogo.window.graphing.GraphWidget;

/**
 * Asks for plots to be exported: all of them when whichGraphs is 1, else graph (null to ask which).
 */
public class ExportPlotEvent extends Event {
  private final int whichGraphs;
  private final GraphWidget graph;
  private final String filename;

  /**
   * When whichGraphs is 1 every plot is exported; otherwise graph is the one, and null asks which.
   */
  public ExportPlotEvent(ExportPlotEventRaiser raiser, int whichGraphs, GraphWidget graph, String filename) {
    super(raiser);
    this.whichGraphs = whichGraphs;
    this.graph = graph;
    this.filename = filename;
  }

  public int getWhichGraphs() {
    return whichGraphs;
  }

  public GraphWidget getGraph() {
    return graph;
  }

  public String getFilename() {
    return filename;
  }
}
