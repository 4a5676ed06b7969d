package nLogo.window.graphing;

import java.util.Vector;

/**
 * The plots of the interface, by name, and the current plot, which the plotting primitives use:
 * the first plot until another is made current.
 */
public class GraphManager {
  private final Vector graphs = new Vector();
  private GraphWidget currentGraph = null;
  private GraphListener listener = null;

  public void addGraph(GraphWidget graph) {
    // A plot added twice is kept once; the first plot added becomes current.
    if (!graphs.contains(graph))
      graphs.addElement(graph);
    if (currentGraph == null)
      currentGraph = graph;
  }

  public void forgetGraph(GraphWidget graph) {
    graphs.removeElement(graph);
    // Forgetting the current plot makes the first one left current, or none when no plot is left.
    if (currentGraph == graph)
      currentGraph = graphs.isEmpty() ? null : (GraphWidget) graphs.elementAt(0);
  }

  public GraphWidget currentGraph() {
    return currentGraph;
  }

  public GraphWidget getGraph(String name) {
    for (int i = 0; i < graphs.size(); i++) {
      GraphWidget graph = (GraphWidget) graphs.elementAt(i);
      // Names match whatever their case; the first plot with the name wins.
      if (graph.plotName().equalsIgnoreCase(name))
        return graph;
    }
    return null;
  }

  public String[] getGraphNames() {
    String[] names = new String[graphs.size()];
    for (int i = 0; i < names.length; i++)
      names[i] = ((GraphWidget) graphs.elementAt(i)).plotName();
    return names;
  }

  /**
   * What hears the changes to the plots; null when nothing does.
   */
  public GraphListener listener() {
    return listener;
  }
}
