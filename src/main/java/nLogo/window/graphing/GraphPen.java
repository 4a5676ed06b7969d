package nLogo.window.graphing;

import java.awt.Color;
import java.util.Vector;

/**
 * A pen of a plot: its settings and the points it has plotted. Its mode is 0 for lines, 1 for
 * bars and 2 for points. plot(y) plots at the pen's x, which then moves on by the interval.
 */
public class GraphPen implements Cloneable {
  private final GraphPlot plot;
  private String displayName = "";
  private boolean temporary = false;
  private Color color = Color.black;
  private double plotInterval = 1.0;
  private int plotPenMode = 0;
  private boolean penModeChanged = false;
  private boolean penDown = true;
  private boolean showInPensLegend = true;
  private Vector points = new Vector();
  /** where the next plot(y) goes */
  private GraphPoint thePen = new GraphPoint(0, 0, Color.black, true);

  public GraphPen(GraphPlot plot) {
    this.plot = plot;
  }

  public String displayName() {
    return displayName;
  }

  public void displayName(String displayName) {
    this.displayName = displayName;
  }

  public boolean temporary() {
    return temporary;
  }

  public void temporary(boolean temporary) {
    this.temporary = temporary;
  }

  public Color color() {
    return color;
  }

  public void color(Color color) {
    this.color = color;
  }

  public double plotInterval() {
    return plotInterval;
  }

  public void plotInterval(double plotInterval) {
    this.plotInterval = plotInterval;
  }

  public int plotPenMode() {
    return plotPenMode;
  }

  public void plotPenMode(int plotPenMode) {
    // Set only on a real change, and it stays set until penModeChanged(false) clears it.
    if (plotPenMode != this.plotPenMode)
      penModeChanged = true;
    this.plotPenMode = plotPenMode;
  }

  public boolean validPlotPenMode(int mode) {
    // 0 lines, 1 bars, 2 points; any other number is refused.
    return mode >= 0 && mode <= 2;
  }

  boolean penModeChanged() {
    return penModeChanged;
  }

  void penModeChanged(boolean changed) {
    penModeChanged = changed;
  }

  public boolean penDown() {
    return penDown;
  }

  public void penDown(boolean penDown) {
    this.penDown = penDown;
  }

  /**
   * Whether the next point plotted is joined to the one before, without anything drawn now.
   */
  void penDownWOPlotting(boolean penDown) {
    this.penDown = penDown;
  }

  public boolean showInPensLegend() {
    return showInPensLegend;
  }

  public void showInPensLegend(boolean show) {
    showInPensLegend = show;
  }

  public Vector points() {
    return points;
  }

  GraphPoint thePen() {
    return thePen;
  }

  void plot(double y) {
    // With interval 1, plot(y) three times from the start goes to x 0, 1 and 2.
    plot(thePen.xcor(), y);
  }

  void plot(double x, double y) {
    GraphPoint point = new GraphPoint(x, y, color, penDown);
    points.addElement(point);
    // The next plot(y) goes one interval on, at this y, color and pen state: plot(3, 5) with
    // interval 0.5 puts the pen at x 3.5.
    thePen = new GraphPoint(x + plotInterval, y, color, penDown);
  }

  /**
   * The last point plotted, or null when there is none.
   */
  GraphPoint edgePoint2() {
    return points.isEmpty() ? null : (GraphPoint) points.lastElement();
  }

  /**
   * The point before the last.
   */
  GraphPoint edgePoint1() {
    // Null with fewer than two points.
    return points.size() < 2 ? null : (GraphPoint) points.elementAt(points.size() - 2);
  }

  /**
   * Takes the settings of the pen given; with resetPoints the points go too and the pen goes
   * back to the start.
   */
  void reset(boolean resetPoints, GraphPen resetPen) {
    color = resetPen.color;
    // Through the setter, so a mode that differs sets penModeChanged.
    plotPenMode(resetPen.plotPenMode);
    plotInterval = resetPen.plotInterval;
    // The pen always ends down, whatever resetPen's state.
    penDown = true;
    if (resetPoints) {
      // A new Vector rather than a cleared one, so a Vector handed out earlier by points() keeps
      // the old points.
      points = new Vector();
      // Back to x 0, in the color just taken.
      thePen = new GraphPoint(0, 0, color, true);
    }
  }

  public Object clone() {
    try {
      GraphPen pen = (GraphPen) super.clone();
      // The copy gets its own Vector, so plotting on one pen doesn't add to the other's list; the
      // points in it are the same objects.
      pen.points = (Vector) points.clone();
      return pen;
    }
    catch (CloneNotSupportedException ex) {
      // Can't be reached, as this class implements Cloneable.
      throw new IllegalStateException(ex.toString());
    }
  }
}
