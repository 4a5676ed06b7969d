/*
 * A plot canvas that stores named pens and their points, and draws them through an off-screen
 * image in data coordinates bounded by xMin..xMax and yMin..yMax. Setting dirty (resize, refit,
 * clear, pen up/down) makes the next paintComponent call refresh, which rebuilds the whole image
 * from the pens in penHash. When plot() adds a point, updateForNewPoint either widens the ranges
 * and dirties the plot, or draws only the new segment onto the existing image. Histograms need
 * beginHistogram, then nextHistogramValue per value, then endHistogram, since they share bars,
 * numBars, barWidth and histMax. export writes three CSV blocks, and mouse events drive a
 * coordinate overlay.
 */
package nLogo.window.graphing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.awt.InterfaceUtils;
import nLogo.awt.WidgetCanvas;
import nLogo.util.CSV;
import nLogo.util.StrictMath;
import nLogo.util.Utils;
import nLogo.window.InterfaceColors;

class GraphPlot
    extends WidgetCanvas {
    /**
     * With useFactors, fitGraphToPoint stretches the span from the fixed edge to the new point by
     * these factors: xMin 0 and a point at x 20 give an x range of 20 * 1.25 = 25.
     */
    private static final double AUTOPLOT_X_FACTOR = 1.25;    //| how much beyond the
    private static final double AUTOPLOT_Y_FACTOR = 1.10;    //| actual data to go w/autoplot

    /**
     * Gets the formatted range labels and new pens, and supplies default pens and the CSV header
     * values; the constructor reads it, so it is set before any other use.
     */
    private GraphWidget owner;

    /**
     * While false, gOff holds a valid picture and updateForNewPoint may draw onto it directly;
     * while true, that partial drawing is skipped, because the pending refresh redraws everything.
     */
    private boolean dirty = true;

    private boolean mouseHere = false;
    /**
     * Last cursor position in pixels; it is read only while mouseHere is true, when the overlay is
     * drawn.
     */
    private Point mouseLoc = null;

    // pens
    GraphPen currentPen;
    /**
     * Keyed by the lowercased display name, so lookups ignore case; a second pen whose name
     * differs only in case replaces the first here.
     */
    private final Hashtable penHash = new Hashtable();
    /**
     * Keeps insertion order for export and enumeration, and keeps every pen even when penHash has
     * dropped one for a name clash.
     */
    private final Vector penVector = new Vector();

    // ranges and scaling information
    private boolean autoPlotOn;
    /**
     * Data-space limits; all pixel mapping and autoplot tests read them through the accessors,
     * whose setters also refresh the owner's labels.
     */
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;

    // the off-page image storage
    Image offScreenImage;
    /**
     * Created anew by each refresh and kept afterwards, so that updatePartial can add strokes to
     * the same image between full redraws.
     */
    Graphics gOff;

    // variables used in the histogram code
    private int numBars = 10;
    /**
     * Counts per histogram bin, from beginHistogram or bars(Vector); histMax is the largest count,
     * which endHistogram uses to fit the y range.
     */
    private int[] bars;
    private double barWidth;
    private int histMax;

    /**
     * Synchronized on the same lock as paintComponent's check, so a dirty mark made mid-paint is
     * kept for the next paint rather than lost.
     */
    synchronized void dirty() {
        dirty = true;
        repaint();
    }

    /**
     * Setting dirty again here makes the next paint after the component is re-added rebuild an
     * image, because this one is being released.
     */
    public synchronized void removeNotify() {
        // release the off-page image and its graphics
        if (gOff != null) {
            gOff.dispose();
            gOff = null;
            dirty = true;
        }
        if (offScreenImage != null) {
            offScreenImage.flush();
            offScreenImage = null;
        }

        super.removeNotify();
    }

    public void mouseDragged(MouseEvent e) {
        mouseLoc = e.getPoint();
        // A drag may leave the component, so the overlay shows only while the point stays inside
        // the bounds; moved and entered events always fall inside.
        mouseHere = mouseLoc.x >= 0 && mouseLoc.y >= 0
                && mouseLoc.x < getBounds().width
                && mouseLoc.y < getBounds().height;
        repaint();
    }

    public void mouseMoved(MouseEvent e) {
        mouseHere = true;
        mouseLoc = e.getPoint();
        repaint();
    }

    public void mouseEntered(MouseEvent e) {
        mouseHere = true;
        mouseLoc = e.getPoint();
        repaint();
    }

    public void mouseExited(MouseEvent e) {
        mouseHere = false;
        repaint();
    }

    GraphPen currentPen() {
        return currentPen;
    }

    GraphPen getPen(String s) {
        return (GraphPen) penHash.get(s.toLowerCase());
    }

    Vector penVector() {
        return penVector;
    }

    /**
     * Replaces every pen with clones of the given ones and rebuilds the name index; when two names
     * clash in case, the later pen wins in penHash.
     */
    void penVector(Vector newPens) {
        penVector.removeAllElements();

        penHash.clear();

        for (int i = 0; i < newPens.size(); i++) {
            GraphPen pen = (GraphPen) ((GraphPen) newPens.elementAt(i)).clone();
            penVector.addElement(pen);
            penHash.put(pen.displayName().toLowerCase(), pen);
        }
    }

    Enumeration enumeratePens() {
        return penVector.elements();
    }

    /**
     * Registers the pen in both collections and in the owner's pen list; an existing pen with the
     * same lowercased name stays in penVector but can no longer be found by getPen.
     */
    GraphPen createPen(String s, boolean temporary) {
        GraphPen pen = new GraphPen(this);
        pen.displayName(s);
        pen.temporary(temporary);
        penHash.put(s.toLowerCase(), pen);
        penVector.addElement(pen);
        if (owner != null) {
            owner.getPenList().addPen(pen);
        }

        return pen;
    }

    void autoPlotOn(boolean autoPlotOn) {
        this.autoPlotOn = autoPlotOn;
    }

    boolean autoPlotOn() {
        return autoPlotOn;
    }

    /**
     * Trims whole numbers for the label: 10.0 becomes "10", while 2.5 stays "2.5"; the other three
     * setters work the same way.
     */
    void xMin(double xMin) {
        this.xMin = xMin;

        if (owner != null) {
            String label = Double.toString(xMin);
            if (label.endsWith(".0")) {
                label = label.substring(0, label.length() - 2);
            }
            owner.xMinLabel(label);
        }
    }

    double xMin() {
        return xMin;
    }

    void xMax(double xMax) {
        this.xMax = xMax;

        if (owner != null) {
            String label = Double.toString(xMax);
            if (label.endsWith(".0")) {
                label = label.substring(0, label.length() - 2);
            }
            owner.xMaxLabel(label);
        }
    }

    double xMax() {
        return xMax;
    }

    void yMin(double yMin) {
        this.yMin = yMin;

        if (owner != null) {
            String label = Double.toString(yMin);
            if (label.endsWith(".0")) {
                label = label.substring(0, label.length() - 2);
            }
            owner.yMinLabel(label);
        }
    }

    double yMin() {
        return yMin;
    }

    void yMax(double yMax) {
        this.yMax = yMax;

        if (owner != null) {
            String label = Double.toString(yMax);
            if (label.endsWith(".0")) {
                label = label.substring(0, label.length() - 2);
            }
            owner.yMaxLabel(label);
        }
    }

    double yMax() {
        return yMax;
    }

    private final boolean pointOnGraph(GraphPoint p) {
        return pointOnGraph(p.xcor(), p.ycor());
    }

    /**
     * Bounds are inclusive, so a point lying exactly on an edge counts as on the graph and does
     * not trigger autoplot.
     */
    private final boolean pointOnGraph(double x, double y) {
        return (x >= xMin() && x <= xMax() && y >= yMin() && y <= yMax());
    }

    /**
     * A new size changes the pixel scale of every point, so the whole image has to be redrawn.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        dirty();
    }

    public void setBounds(Rectangle bounds) {
        super.setBounds(bounds);
        dirty();
    }

    /**
     * Only the rebuild runs under the lock; the overlay goes straight onto the screen graphics, so
     * mouse movement never changes the stored image.
     */
    public void paintComponent(Graphics g) {
        synchronized (this) {
            if (dirty) {
                refresh();
                dirty = false;
            }
        }

        g.drawImage(offScreenImage, 0, 0, null);
        if (mouseHere) {
            drawMouseCoords(g);
        }
    }

    private final void drawMouseCoords(Graphics g) {
        FontMetrics fontMetrics = InterfaceUtils.getFontMetrics(this);
        int fontHeight = fontMetrics.getAscent();

        // First, build the xcor and ycor labels
        int xPrecision =
                (int) -StrictMath.floor(StrictMath.log(fromScreenXCor(1) - fromScreenXCor(0))
                        / StrictMath.log(10));
        // Precision is the number of decimals needed to tell adjacent pixels apart: with 0..100
        // over 101 pixels one pixel is 1.0, log10 is 0, so precision 0; if one pixel is 0.05,
        // floor(log10) is -2, so precision 2.
        String xcor =
                Double.toString(Utils.approximate
                        (fromScreenXCor(mouseLoc.x), xPrecision));
        // At precision 0 or less the value is shown as a whole number, so the trailing ".0" from
        // Double.toString is dropped.
        if (xPrecision <= 0) {
            xcor = xcor.substring(0, xcor.length() - 2);
        }
        int xcorWidth = fontMetrics.stringWidth(xcor);
        // Screen y grows downward while data y grows upward, so pixel 0 minus pixel 1 gives a
        // positive step.
        int yPrecision =
                (int) -StrictMath.floor(StrictMath.log(fromScreenYCor(0) - fromScreenYCor(1))
                        / StrictMath.log(10));
        String ycor =
                Double.toString(Utils.approximate
                        (fromScreenYCor(mouseLoc.y), yPrecision));
        if (yPrecision <= 0) {
            ycor = ycor.substring(0, ycor.length() - 2);
        }
        int ycorWidth = fontMetrics.stringWidth(ycor);

        // Then, draw the xcor along the bottom, kept clear of the ycor column
        int xx = mouseLoc.x - xcorWidth / 2;
        // Centred under the cursor, pushed right of the y label column at the left, then pulled
        // back inside the right edge; min is applied last, so the right edge wins in a very narrow
        // plot.
        xx = StrictMath.max(xx, ycorWidth);
        xx = StrictMath.min
                (xx, getBounds().width - xcorWidth);
        int xy = getBounds().height - fontHeight + 1;
        g.setColor(InterfaceColors.PLOT_BACKGROUND);
        // Blanks the plot beneath the text first, so the label stays readable over lines.
        g.fillRect(xx - 1, xy, xcorWidth + 1, fontHeight + 1);
        g.setColor(Color.black);
        g.drawString(xcor, xx, xy + fontHeight - 1);

        // Finally, draw the ycor along the left edge
        int yy = mouseLoc.y - fontHeight / 2;
        // The bottom limit of height - 2*fontHeight keeps the y label above the row used by the x
        // label.
        yy = StrictMath.max(yy, 0);
        yy = StrictMath.min
                (yy, getBounds().height - 2 * fontHeight);
        int yx = 0;
        g.setColor(InterfaceColors.PLOT_BACKGROUND);
        g.fillRect(yx, yy, ycorWidth + 1, fontHeight + 1);
        g.setColor(Color.black);
        g.drawString(ycor, yx, yy + fontHeight - 1);
    }

    /**
     * Reuses the image while the size is unchanged; otherwise the old one is flushed and a new one
     * made. The background comes from super.paintComponent, then every pen is replayed.
     */
    private final synchronized void refresh() {
        // prepare an off page image to write on
        Dimension size = getSize();
        if (offScreenImage == null
                || offScreenImage.getWidth(this) != size.width
                || offScreenImage.getHeight(this) != size.height) {
            if (offScreenImage != null) {
                offScreenImage.flush();
                offScreenImage = null;
            }
            offScreenImage = createImage(size.width, size.height);
        }
        if (gOff != null) {
            gOff.dispose();
        }
        gOff = offScreenImage.getGraphics();

        // fill background
        super.paintComponent(gOff);

        // now plot any stuff
        Enumeration enumeration = penHash.elements();
        // Pens are drawn in hash order, not penVector order, and a pen dropped from penHash by a
        // name clash is not drawn.
        while (enumeration.hasMoreElements()) {
            GraphPen pen = ((GraphPen) enumeration.nextElement());
            GraphPoint last = null;
            Vector pointsToPlot = new Vector();

            // The mode-change flag is cleared here because this full redraw already shows the new
            // mode; until then, updateForNewPoint treats the flag as a reason to refit.
            if (pen.penModeChanged()) {
                pen.penModeChanged(false);
            }

            switch (pen.plotPenMode()) {
                case 0:
                    // fall through

                case 2:
                    pointsToPlot = pen.points();
                    break;

                // Each stored point becomes the four corners of a bar: (3,5) with interval 1 gives
                // (3,0), (3,5), (4,5), (4,0). The last corner is pen up, so no line links one bar
                // to the next. This also overwrites the shared barWidth field.
                case 1: {
                    GraphPoint point1 = null;
                    GraphPoint point2 = null;
                    GraphPoint point3 = null;
                    GraphPoint point4 = null;
                    barWidth(pen.plotInterval());
                    for (int i = 0; i < pen.points().size(); i++) {
                        point2 = new GraphPoint((GraphPoint) pen.points().elementAt(i));
                        point2.penDown(true);
                        point1 = new GraphPoint(point2);
                        point1.ycor(0);
                        point3 = new GraphPoint(point2);
                        point3.xcor(point3.xcor() + barWidth);
                        point4 = new GraphPoint(point3);
                        point4.ycor(0);
                        point4.penDown(false);
                        pointsToPlot.addElement(point1);
                        pointsToPlot.addElement(point2);
                        pointsToPlot.addElement(point3);
                        pointsToPlot.addElement(point4);
                    }
                    break;
                }
                default:
                    break;
            }

            // In point mode each point is drawn alone. Otherwise a line is drawn from the previous
            // point when that point was pen down, or a zero-length line at the point itself, so
            // isolated points still show.
            for (int i = 0; pointsToPlot.size() != i; i++) {
                GraphPoint next = (GraphPoint) pointsToPlot.elementAt(i);
                if (pen.plotPenMode() == 2) {
                    drawPoint(gOff, next);
                } else if (last != null && last.penDown()) {
                    drawEdge(gOff, last, next);
                } else {
                    drawEdge(gOff, next, next);
                }
                last = next;
            }
        }
    }

    // refit graph but don't dirty
    private final boolean fitGraphToPoint
            (GraphPoint p, boolean useFactors) {
        double x = p.xcor();
        double y = p.ycor();
        return fitGraphToPoint(x, y, useFactors);
    }

    /**
     * Each edge the point lies beyond moves to include it, and the opposite edge stays put. The
     * new edge is rounded to 2 - floor(log10(range)) decimals, about three significant digits:
     * xMin 0, x 98.7, factor 1.25 gives a range of 123.375, log10 about 2.09, 0 decimals, so xMax
     * becomes 123.
     */
    private final boolean fitGraphToPoint
            (double pointX, double pointY, boolean useFactors) {
        boolean changed = false;

        if (pointX > xMax()) {
            double newRange = (pointX - xMin());
            if (useFactors) {
                newRange = newRange * AUTOPLOT_X_FACTOR;
            }
            xMax(Utils.approximate
                    (xMin() + newRange,
                            (int) (2 - StrictMath.floor
                                    (StrictMath.log(newRange)
                                            / StrictMath.log(10)))));
            changed = true;
        }

        if (pointX < xMin()) {
            double newRange = (xMax() - pointX);
            if (useFactors) {
                newRange = newRange * AUTOPLOT_X_FACTOR;
            }
            xMin(Utils.approximate
                    (xMax() - newRange,
                            (int) (2 - StrictMath.floor
                                    (StrictMath.log(newRange)
                                            / StrictMath.log(10)))));
            changed = true;
        }

        if (pointY > yMax()) {
            double newRange = (pointY - yMin());
            if (useFactors) {
                newRange = newRange * AUTOPLOT_Y_FACTOR;
            }
            yMax(Utils.approximate
                    (yMin() + newRange,
                            (int) (2 - StrictMath.floor
                                    (StrictMath.log(newRange)
                                            / StrictMath.log(10)))));
            changed = true;
        }

        if (pointY < yMin()) {
            double newRange = (yMax() - pointY);
            if (useFactors) {
                newRange = newRange * AUTOPLOT_Y_FACTOR;
            }
            yMin(Utils.approximate
                    (yMax() - newRange,
                            (int) (2 - StrictMath.floor
                                    (StrictMath.log(newRange)
                                            / StrictMath.log(10)))));
            changed = true;
        }

        return changed;
    }

    /**
     * In bar mode barWidth is refreshed first, because updateForNewPoint's space check and refit
     * read it.
     */
    void plot(double y) {
        if (currentPen.plotPenMode() == 1) {
            barWidth(currentPen.plotInterval());
        }
        currentPen.plot(y);
        updateForNewPoint();
    }

    void plot(double x, double y) {
        if (currentPen.plotPenMode() == 1) {
            barWidth(currentPen.plotInterval());
        }
        currentPen.plot(x, y);
        updateForNewPoint();
    }

    /**
     * A bar needs its far base corner (x + barWidth, 0) on the graph as well, so a bar whose right
     * side passes xMax, or whose base at y 0 is outside the y range, also forces a refit.
     */
    private final boolean enoughSpaceForPoint(GraphPoint pointToPlot) {
        if (currentPen.plotPenMode() != 1) {
            return pointOnGraph(pointToPlot);
        } else {
            GraphPoint temp = new GraphPoint(pointToPlot);
            temp.xcor(temp.xcor() + barWidth);
            temp.ycor(0);
            return pointOnGraph(pointToPlot) && pointOnGraph(temp);
        }
    }

    /**
     * Returns early if no new point was recorded or the pen is up. A refit (autoplot with no room,
     * or a changed mode) moves the ranges and schedules a full redraw; otherwise only the new
     * piece is drawn onto the current image.
     */
    private final void updateForNewPoint() {
        if (currentPen.edgePoint2() == null || !currentPen.penDown()) {
            return;
        }
        if ((autoPlotOn() && !enoughSpaceForPoint(currentPen.edgePoint2()))
                || currentPen.penModeChanged()) {
            fitGraphToPoint(currentPen.edgePoint2(), true);
            if (currentPen.plotPenMode() == 1) {
                barWidth(currentPen.plotInterval());
                GraphPoint temp = new GraphPoint(currentPen.edgePoint2());
                temp.xcor(temp.xcor() + barWidth);
                temp.ycor(0);
                fitGraphToPoint(temp, true);
            }
            dirty();
        } else {
            synchronized (this) {
                if (!dirty) {

                    GraphPoint point1;
                    // With a single point there is no earlier endpoint, so the segment runs from
                    // the point to itself and shows as a dot.
                    if (currentPen.points().size() <= 1) {
                        point1 = currentPen.edgePoint2();
                    } else {
                        point1 = currentPen.edgePoint1();
                    }
                    updatePartial(currentPen.plotPenMode(),
                            currentPen.plotInterval(), point1,
                            currentPen.edgePoint2());

                    repaint();
                }
            }
        }
    }

    /**
     * In bar mode the passed point1 is ignored and the bar is rebuilt from point2, giving the same
     * three edges refresh draws for that point.
     */
    private final synchronized void updatePartial
            (int mode, double interval, GraphPoint point1, GraphPoint point2) {
        switch (mode) {
            case 0:
                drawEdge(gOff, point1, point2);
                break;
            case 1:
                GraphPoint point3, point4;
                barWidth(interval);
                point1 = new GraphPoint(point2);
                point1.ycor(0);
                point3 = new GraphPoint(point2);
                point3.xcor(point3.xcor() + barWidth);
                point4 = new GraphPoint(point3);
                point4.ycor(0);
                point4.penDown(false);
                drawEdge(gOff, point1, point2);
                drawEdge(gOff, point2, point3);
                drawEdge(gOff, point3, point4);
                break;
            case 2:
                drawPoint(gOff, point2);
                break;
            default:
                break;
        }
    }

    /**
     * The pens are gone, so the next redraw shows only the background.
     */
    void clear() {
        // remove all pens
        penHash.clear();
        penVector.removeAllElements();
        dirty();
    }

    // clear the current pen's points and reset it,
    // keeping its color, mode and interval
    void resetPenPoints() {
        // The template carries only color, mode and interval; reset gets true, so the points are
        // cleared too.
        GraphPen resetPen = new GraphPen(this);
        resetPen.color(currentPen.color());
        resetPen.plotPenMode(currentPen.plotPenMode());
        resetPen.plotInterval(currentPen.plotInterval());
        currentPen.reset(true, resetPen);
    }

    // reset the current pen to its initial state,
    // optionally clearing its points
    void resetPen(boolean resetPoints) {
        // A temporary pen keeps its own color, mode and interval; any other pen takes the owner's
        // default for it. Both keep the current interval.
        GraphPen resetPen;
        if (currentPen.temporary()) {
            resetPen = new GraphPen(this);
            resetPen.color(currentPen.color());
            resetPen.plotPenMode(currentPen.plotPenMode());
            resetPen.plotInterval(currentPen.plotInterval());
        } else {
            resetPen = owner.defaultForPen(currentPen);
            resetPen.plotInterval(currentPen.plotInterval());
        }
        currentPen.reset(resetPoints, resetPen);
    }

    /**
     * A change to the pen state can alter which edges connect, so the whole image is rebuilt.
     */
    void penDown(boolean penDown) {
        currentPen.penDown(penDown);
        dirty();
    }

    private final void drawPoint(Graphics g, GraphPoint p) {
        g.setColor(p.color());
        // AWT's drawRect outlines width+1 by height+1 pixels, so each point shows as a 2x2 square.
        g.drawRect(screenXCor(p.xcor()), screenYCor(p.ycor()), 1, 1);
    }

    private final void drawEdge
            (Graphics g, GraphPoint p1, GraphPoint p2) {
        g.setColor(p2.color());
        g.drawLine(screenXCor(p1.xcor()), screenYCor(p1.ycor()),
                screenXCor(p2.xcor()), screenYCor(p2.ycor()));
    }

    /**
     * Maps xMin to pixel 0 and xMax to width-1: width 101 with x range 0..50 gives a scale of 0.5,
     * so x 10 maps to 20. An empty range divides by zero; the resulting Infinity is clamped, and
     * NaN fails both tests and casts to 0.
     */
    private final int screenXCor(double x) {
        int width = getBounds().width - 1;
        double range = xMax() - xMin();
        double scale = range / width;
        double result = StrictMath.rint((x - xMin()) / scale);
        // clamp to a range that is safe to draw with
        if (result > 16383) {
            return 16383;
        } else if (result < -16383) {
            return -16383;
        } else {
            return (int) result;
        }
    }

    private final int screenYCor(double y) {
        int height = getBounds().height - 1;
        double range = yMax() - yMin();
        double scale = range / height;
        // Flips the axis so yMax lands on pixel 0: height 101 with y range 0..100 maps y 25 to 100
        // - 25 = 75.
        double result = StrictMath.rint(height - (y - yMin()) / scale);
        // clamp to a range that is safe to draw with
        if (result > 16383) {
            return 16383;
        } else if (result < -16383) {
            return -16383;
        } else {
            return (int) result;
        }
    }

    /**
     * Unrounded inverse of screenXCor, used only for the mouse overlay; fromScreenYCor likewise
     * maps pixel 0 to yMax.
     */
    private final double fromScreenXCor(double screenX) {
        double width = getBounds().width - 1;
        double range = xMax() - xMin();
        return xMin() + screenX * range / width;
    }

    private final double fromScreenYCor(double screenY) {
        double height = getBounds().height - 1;
        double range = yMax() - yMin();
        return yMax() - screenY * range / height;
    }

    /// code for histograms

    void setHistogramNumBars(int numBars) {
        // Only converts a bar count into the pen's interval: x range 0..100 with 10 bars gives 10.
        // The numBars field is set later by beginHistogram from this interval.
        currentPen.plotInterval((xMax() - xMin()) / numBars);
    }

    // the histogram bar counts as a Vector of Integers
    Vector bars() {
        Vector barsv = new Vector(bars.length);
        for (int i = 0; i < bars.length; i++) {
            barsv.addElement(new Integer(bars[i]));
        }

        return barsv;
    }

    // set the histogram bar counts from a Vector of Integers
    void bars(Vector barsv) {
        // histMax is not reset here, so it ends as the larger of its old value and the new counts.
        bars = new int[barsv.size()];

        for (int bar = 0; bar < barsv.size(); bar++) {
            bars[bar] = ((Integer) barsv.elementAt(bar)).intValue();
            if (bars[bar] > histMax) {
                histMax = bars[bar];
            }
        }
    }

    void barWidth(double barWidth) {
        this.barWidth = barWidth;
    }

    double barWidth() {
        return barWidth;
    }

    /**
     * numBars rounds down: range 0..100 with interval 15 gives 6 bars covering 0..90, and a value
     * of 95 falls outside every bar and is not counted. Counts are zeroed and the pen's points
     * cleared before values arrive.
     */
    void beginHistogram() {
        numBars =
                (int) StrictMath.floor((xMax() - xMin()) / currentPen.plotInterval());
        barWidth(currentPen.plotInterval());
        bars = new int[numBars];
        histMax = 0;
        resetPenPoints();
    }

    void nextHistogramValue(double value) {
        // Value 37 with xMin 0 and width 10 lands in bar 3. Value 100 with 10 bars gives index 10,
        // so the upper-edge rule moves it to bar 9; any other index outside 0..numBars-1 is
        // skipped.
        int bar = (int) StrictMath.floor((value - xMin()) / barWidth);
        // a value on the upper edge goes into the last bar
        if (value == xMin() + barWidth * numBars) {
            bar = numBars - 1;
        }
        if (bar >= 0 && bar < numBars) {
            bars[bar]++;
            if (bars[bar] > histMax) {
                histMax = bars[bar];
            }
        }
    }

    void endHistogram() {
        // Only the top can grow, up to histMax and without factors; xMin already lies on the
        // graph.
        if (autoPlotOn()) {
            fitGraphToPoint(xMin(), histMax, false);
        }

        // Each non-empty bar is plotted at its left edge with its count as height; empty bars add
        // no point and only change the pen's down state. The points go straight to the pen,
        // skipping updateForNewPoint, so dirty() redraws them all.
        for (int bar = 0; bar < bars.length; bar++) {
            double x = xMin() + bar * barWidth;
            if (bars[bar] > 0) {
                double y = bars[bar];
                currentPen.penDownWOPlotting(true);
                currentPen.plot(x, y);
            } else {
                currentPen.penDownWOPlotting(false);
            }
        }
        dirty();
    }

    /// CSV export code

    void export(java.io.PrintWriter writer) {
        // Three blocks in fixed order: plot globals, one row per pen, then point columns. The
        // first two each end with a blank line.
        exportPlotGlobals(writer);
        exportPlotPensInfo(writer);
        exportPlotData(writer);
    }

    // Print out globals data (xmin, xmax, etc., on a single line)
    private final void exportPlotGlobals
            (java.io.PrintWriter writer) {
        // The range and autoplot values come from the owner, not from this plot's fields.
        String[] globalDataLabelArray = new String[]
                {"x min", "x max", "y min", "y max", "autoplot?", "current pen",
                        "pens displayed?", "number of pens"};

        // Print out plot name
        writer.println(CSV.data(owner.plotName()));

        // Print out data labels
        writer.println(CSV.headerRow(globalDataLabelArray));

        // Print out data
        Object[] globalDataArray = new Object[]{
                new Double(owner.xMin()),
                new Double(owner.xMax()),
                new Double(owner.yMin()),
                new Double(owner.yMax()),
                new Boolean(owner.autoPlotOn()),
                currentPen().displayName(),
                new Boolean(owner.getPenList().isOpen()),
                new Integer(penVector.size())};
        writer.println(CSV.dataRow(globalDataArray));

        // Print a newline
        writer.println();
    }

    // Print out pens data (displayName, x, color, etc., one pen/line)
    private final void exportPlotPensInfo
            (java.io.PrintWriter writer) {
        String outBuffer;
        Enumeration pensToExport;
        GraphPen penToExport;

        String[] penLabels = {"pen name", "pen down?", "mode", "interval", "color", "xcor"};

        writer.println(CSV.headerRow(penLabels));

        pensToExport = penVector.elements();
        while (pensToExport.hasMoreElements()) {
            penToExport = (GraphPen) pensToExport.nextElement();
            Object[] penDataArray = new Object[]{
                    penToExport.displayName(),
                    new Boolean(penToExport.penDown()),
                    new Integer(penToExport.plotPenMode()),
                    new Double(penToExport.plotInterval()),
                    penToExport.color(),
                    new Double(penToExport.thePen().xcor())};
            outBuffer = CSV.dataRow(penDataArray);

            writer.println(outBuffer);
        }

        // Print a newline
        writer.println();
    }

    // Print out plot point data (x,y,color,pen down?,x,y,color,pen down?,etc.)
    private final void exportPlotData
            (java.io.PrintWriter writer) {
        Enumeration pens;
        GraphPen pen;
        String penName;

        java.util.Vector pointHeaders = new Vector();
        int numPlotPens = 0;
        int numPointHeaders = 0;
        String[] pointHeaderStrs;
        Vector penDataVectorsVector = new Vector();
        Vector penDataVector;
        GraphPoint[][] outColumnsArray;
        int maxPenDataVectorSize; // size

        // Each pen name is followed by four commas except the last, so every name sits above the
        // first of its four point columns.
        pens = penVector.elements();
        // Print the pen name headers
        while (pens.hasMoreElements()) {
            penName = ((GraphPen) pens.nextElement()).displayName();
            writer.print(CSV.data(penName));
            if (pens.hasMoreElements()) {
                writer.print(",,,,");
            }
            numPlotPens++;
        }
        writer.println();

        // Print the point headers, repeated for each pen
        for (int i = 0; i < numPlotPens; i++) {
            pointHeaders.addElement("x");
            pointHeaders.addElement("y");
            pointHeaders.addElement("color");
            pointHeaders.addElement("pen down?");
            numPointHeaders += 4;
        }
        pointHeaderStrs = new String[numPointHeaders];
        pointHeaders.copyInto(pointHeaderStrs);
        writer.println(CSV.headerRow(pointHeaderStrs));

        // Build up a vector of vectors -- in each pen's vector we find its points
        pens = penVector.elements();
        // The grid has as many rows as the longest pen has points and one column per pen; shorter
        // pens leave null cells at the bottom.
        maxPenDataVectorSize = 0;
        while (pens.hasMoreElements()) {
            pen = (GraphPen) pens.nextElement();
            penDataVector = pen.points();
            // treat a missing point vector as empty
            if (penDataVector == null) {
                penDataVector = new Vector();
            }

            if (maxPenDataVectorSize < penDataVector.size()) {
                maxPenDataVectorSize = penDataVector.size();
            }
            penDataVectorsVector.addElement(penDataVector);
        }

        // Now that we know how large to make the array, build it.
        // If maxPenDataVectorSize is 0 there is no data that needs to be exported
        outColumnsArray = new GraphPoint[maxPenDataVectorSize][numPlotPens];
        for (int i = 0; i < numPlotPens; i++) {
            penDataVector = (Vector) penDataVectorsVector.elementAt(i);
            int penDataVectorSize = penDataVector.size();

            for (int j = 0; j < penDataVectorSize; j++) {
                outColumnsArray[j][i] = (GraphPoint) penDataVector.elementAt(j);
            }
        }

        // Print the array
        for (int row = 0; row < maxPenDataVectorSize; row++) {
            for (int col = 0; col < numPlotPens; col++) {
                // A filled cell prints four fields plus a separator when not last. An empty cell
                // prints four commas, or three when last, so every row keeps 4 fields per pen:
                // with two pens, a row where only the first has a point reads x,y,color,down,,,,.
                if (outColumnsArray[row][col] != null) {
                    writer.print(CSV.data(new Double(outColumnsArray[row][col].xcor())));
                    writer.print(",");
                    writer.print(CSV.data(new Double(outColumnsArray[row][col].ycor())));
                    writer.print(",");
                    writer.print(CSV.data(outColumnsArray[row][col].color()));
                    writer.print(",");
                    writer.print(CSV.data(new Boolean(outColumnsArray[row][col].penDown())));

                    if (col + 1 < numPlotPens) {
                        writer.print(",");
                    }
                } else {
                    if (col + 1 < numPlotPens) {
                        writer.print(",,,,");
                    } else {
                        writer.print(",,,"); // Don't need a 4th comma
                    }
                }
            }
            writer.println();
        }
    }

    /**
     * Autoplot starts from the owner's default; the crosshair cursor is set unless InterfaceUtils
     * reports it as buggy.
     */
    GraphPlot(GraphWidget owner) {
        this.owner = owner;
        setOpaque(true);
        autoPlotOn = owner.defaultAutoPlotOn();

        setBackground(java.awt.Color.white);

        if (!InterfaceUtils.crosshairCursorIsBuggy()) {
            setCursor(Cursor.getPredefinedCursor
                    (Cursor.CROSSHAIR_CURSOR));
        }
    }

}
