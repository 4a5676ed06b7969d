/*
 * Has one method for each thing that can be done to the current plot: its name and axis labels,
 * default ranges and autoplot, the pen set, clearing, histograms, pen mode, interval, colour and
 * up-or-down state, drawing points, and the current x and y ranges. An implementation hears each
 * change as a separate call.
 */
package nLogo.window.graphing;

import java.awt.Color;
import java.util.Vector;

/**
 * Hears everything done to the current plot, so that a copy of it elsewhere can follow.
 */
public interface GraphListener {
  void plotName(String plotName);
  void xLabel(String label);
  void yLabel(String label);
  void defaultXMin(double value);
  void defaultXMax(double value);
  void defaultYMin(double value);
  void defaultYMax(double value);
  void defaultAutoPlotOn(boolean on);
  void editPlotPens(Vector plotPens);
  void clear();
  void histogram(Vector bars);
  void autoPlotOn(boolean on);
  void plotPenMode(int mode);
  void plot(double y);
  void plot(double x, double y);
  void resetPen(boolean clear);
  void penDown(boolean down);
  void setHistogramNumBars(int num);
  void setPen(String penName);
  void setPenColor(Color color);
  void setInterval(double interval);
  void xRange(double xMin, double xMax);
  void yRange(double yMin, double yMax);
  void xMin(double value);
  void xMax(double value);
  void yMin(double value);
  void yMax(double value);
}
