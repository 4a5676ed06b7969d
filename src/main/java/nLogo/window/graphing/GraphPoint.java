package nLogo.window.graphing;

import java.awt.Color;

/**
 * One point a pen plotted: where, in what color, and whether the pen was down, so that a line
 * joins it to the point before.
 */
public class GraphPoint {
  private double xcor;
  private double ycor;
  /**
   * The color is fixed once the point exists; the position and pen state can be changed within the
   * package.
   */
  private final Color color;
  private boolean penDown;

  GraphPoint(double xcor, double ycor, Color color, boolean penDown) {
    this.xcor = xcor;
    this.ycor = ycor;
    this.color = color;
    this.penDown = penDown;
  }

  /**
   * The copy shares the same Color object, which cannot change.
   */
  GraphPoint(GraphPoint point) {
    this(point.xcor, point.ycor, point.color, point.penDown);
  }

  public double xcor() {
    return xcor;
  }

  void xcor(double xcor) {
    this.xcor = xcor;
  }

  public double ycor() {
    return ycor;
  }

  void ycor(double ycor) {
    this.ycor = ycor;
  }

  public Color color() {
    return color;
  }

  public boolean penDown() {
    return penDown;
  }

  void penDown(boolean penDown) {
    this.penDown = penDown;
  }
}
