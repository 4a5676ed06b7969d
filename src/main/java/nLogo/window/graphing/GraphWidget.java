/*
 * A plot widget that arranges a GraphPlot drawing area, a title, x and y axis labels and a pen
 * list that can be shown or hidden, in a grid. It keeps two sets of state: the default ranges,
 * autoplot flag and pen list held here, and the live values held by the plot that commands change.
 * clear(), load() and editFinished() copy the defaults back into the plot. Most setters change the
 * plot and then repeat the call to manager.listener() when one is set. save() writes a line-based
 * record that load() reads back by position, so the two must change together.
 */
package nLogo.window.graphing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import nLogo.awt.Borders;
import nLogo.awt.IconButton;
import nLogo.awt.Label;
import nLogo.util.Exceptions;
import nLogo.util.UserCancelException;
import nLogo.util.Utils;
import nLogo.window.Engine;
import nLogo.window.InterfaceColors;
import nLogo.window.Zoomer;
import nLogo.window.properties.PropertyDescription;

public class GraphWidget
        extends nLogo.awt.WidgetContainer
        implements nLogo.awt.Saveable, nLogo.awt.Deleteable,
        nLogo.window.properties.Editable,
        nLogo.event.DirtyEventRaiser, nLogo.event.NLEUserEventRaiser,
        nLogo.event.ExportPlotEventRaiser {

    // ACCESSIBLE STATE

    public GraphManager manager;
    /**
     * Built in the field initializer, so it exists before the constructor body runs; the
     * constructor hands it to the pen list and uses it for the axis ranges and current pen.
     */
    final GraphPlot plot = new GraphPlot(this);
    /**
     * Set only in the constructor, from the plot; the save, clear and pen methods read it without
     * a null check.
     */
    GraphPenList penList;
    private final GraphPlotName plotName = new GraphPlotName();
    private final GraphXAxisLabels xAxis = new GraphXAxisLabels();
    private final GraphYAxisLabels yAxis = new GraphYAxisLabels();
    /**
     * The default ranges and autoplot flag are the values clear() restores; range commands change
     * only the plot's copies, so plotted output never changes these.
     */
    private double defaultXMin = 0;
    private double defaultXMax = 100;
    private double defaultYMin = 0;
    private double defaultYMax = 100;
    private boolean defaultAutoPlotOn = true;
    /**
     * Permanent pens in order; clear() makes the first one the current pen, so the vector must not
     * be empty. editPlotPens(Vector) replaces the whole vector with the one passed in.
     */
    private Vector defaultPlotPens;
    /**
     * Built on the first call to propertySet() and reused after that.
     */
    private Vector propertySet;
    private final Dimension minSize =
            new Dimension(160, 120);
    private final Dimension prefSize =
            new Dimension(200, 150);
    private boolean includeInterfaceGlobalsInExport = true;

    public GraphPlot thePlot() {
        return plot;
    }

    public boolean needsPreferredWidthFudgeFactor() {
        return false;
    }

    public GraphPenList getPenList() {
        return penList;
    }

    public boolean zoomSubcomponents() {
        return true;
    }

    public void nle(Engine nle) {
        manager = nle.graphManager;
    }

    public String classDisplayName() {
        return "Plot";
    }

    void setupDefaultPens() {
        // The stock pen is created with the same true flag that the temporary-pen methods pass to
        // createPen.
        defaultPlotPens = new Vector();
        GraphPen defaultPen = plot.createPen("default", true);
        defaultPlotPens.addElement(defaultPen);
    }

    public Dimension getMinimumSize() {
        return minSize;
    }

    public Dimension getPreferredSize(Font font) {
        return prefSize;
    }

    public Dimension getMaximumSize() {
        return null;
    }

    /// IO
    public String save() {
        // Record layout: header, bounds, name, x label, y label, four default range values,
        // autoplot, pen list open flag, then an optional PENS section. load() reads these by
        // position.
        StringBuffer s = new StringBuffer();
        s.append("PLOT\n");
        s.append(Zoomer.boundsString(this));
        // A null or empty text is written as NIL, and load() turns NIL back into an empty string;
        // a name that is literally NIL also loads as empty.
        s.append((plotName() == null || plotName().equals("")
                ? "NIL" : plotName()) + "\n");
        s.append((xLabel() == null || xLabel().equals("")
                ? "NIL" : xLabel()) + "\n");
        s.append((yLabel() == null || yLabel().equals("")
                ? "NIL" : yLabel()) + "\n");
        s.append(defaultXMin() + "\n");
        s.append(defaultXMax() + "\n");
        s.append(defaultYMin() + "\n");
        s.append(defaultYMax() + "\n");
        s.append(defaultAutoPlotOn() + "\n");
        // The open state of the pen list is stored so that load() can reopen it.
        s.append(penList.isOpen() + "\n");
        // The pens section is left out when the only pen is the stock default pen. Otherwise every
        // pen is written, the default one too, since load() replaces the pens with those written.
        if (defaultPlotPens.size() > 0) {
            // For example, a single pen named default, black, with interval 1 and mode 0, writes
            // no PENS line. Add a second pen or recolor that one, and every pen is written.
            boolean haveDefaultPen =
                    isDefaultPen((GraphPen) defaultPlotPens.elementAt(0));
            if (defaultPlotPens.size() != 1 || !haveDefaultPen) {
                s.append("PENS\n");
                for (int i = 0; i < defaultPlotPens.size(); i++) {
                    GraphPen pen = (GraphPen) defaultPlotPens.elementAt(i);
                    // One line per pen: a quoted, escaped name, the interval, the mode, the color
                    // as an ARGB int and the legend flag, as in "my pen" 1.0 0 -16777216 true.
                    s.append("\"" + Utils.escapeString(pen.displayName()) + "\" " +
                            pen.plotInterval() + " " + pen.plotPenMode() +
                            " " + pen.color().getRGB() + " " +
                            pen.showInPensLegend() + "\n");
                }
            }
        }
        return s.toString();
    }

    public Object load(String[] strings) {
        // strings[0] holds the header; entries 1 to 4 are the two corner points, and only the
        // width and height between them are applied here.
        int x1 = Integer.parseInt(strings[1]);
        int y1 = Integer.parseInt(strings[2]);
        int x2 = Integer.parseInt(strings[3]);
        int y2 = Integer.parseInt(strings[4]);
        setSize(x2 - x1, y2 - y1);
        plotName(strings[5].equals("NIL") ? "" : strings[5]);
        // Each later group is read only when the array reaches its last index (7, 11, 13). A
        // shorter record leaves those fields at their current values.
        if (7 < strings.length) {
            xLabel(strings[6].equals("NIL") ? "" : strings[6]);
            yLabel(strings[7].equals("NIL") ? "" : strings[7]);
        }
        if (11 < strings.length) {
            defaultXMin(Double.valueOf(strings[8]).doubleValue());
            defaultXMax(Double.valueOf(strings[9]).doubleValue());
            defaultYMin(Double.valueOf(strings[10]).doubleValue());
            defaultYMax(Double.valueOf(strings[11]).doubleValue());
            // The live plot range is set to the loaded defaults as well, so it matches before
            // clear() runs.
            plot.xMin(defaultXMin());
            plot.xMax(defaultXMax());
            plot.yMin(defaultYMin());
            plot.yMax(defaultYMax());
        }
        if (13 < strings.length) {
            defaultAutoPlotOn(Boolean.valueOf(strings[12]).booleanValue());
            plot.autoPlotOn(defaultAutoPlotOn());
            penList.open(Boolean.valueOf(strings[13]));
        }
        // The PENS marker must sit at index 14, with at least one pen line at index 15; each
        // following string is parsed as one pen.
        if (15 < strings.length && strings[14].equals("PENS")) {
            Vector pens = new Vector();
            for (int i = 15; i < strings.length; i++) {
                GraphPen pen = new GraphPen(plot);
                StringTokenizer penTokenizer = new StringTokenizer(strings[i]);
                // pen names are quoted and may contain spaces and escaped quotes
                String name = penTokenizer.nextToken().substring(1);
                // Tokens are joined with single spaces until one ends in a quote that has no
                // backslash before it. For example, "my pen" splits into the tokens "my and pen",
                // which join back to my pen followed by a quote.
                while (!name.endsWith("\"") || name.endsWith("\\\"")) {
                    name += " " + penTokenizer.nextToken();
                }
                // The closing quote is dropped before unescaping, which reverses the escapeString
                // call in save().
                name = Utils.unEscapeString(name.substring(0, name.length() - 1));
                pen.displayName(name);
                pen.plotInterval(Double.valueOf(penTokenizer.nextToken()).
                        doubleValue());
                // The mode is parsed as a double and then truncated, so both 0 and 0.0 are
                // accepted. A mode the pen rejects is skipped, and the pen keeps the mode it was
                // built with.
                int penMode = (int) Double.valueOf(penTokenizer.nextToken()).
                        doubleValue();
                if (pen.validPlotPenMode(penMode)) {
                    pen.plotPenMode(penMode);
                }
                // Color(int) uses only the low 24 RGB bits and sets full alpha, so the ARGB value
                // that save() writes comes back as the same opaque color.
                pen.color(new Color((int) Double.valueOf
                        (penTokenizer.nextToken()).doubleValue()));
                pen.showInPensLegend
                        (Boolean.valueOf
                                (penTokenizer.nextToken()).booleanValue());
                pens.addElement(pen);
            }
            // The loaded pens replace the defaults; this also makes a customized first pen
            // permanent and tells the listener.
            editPlotPens(pens);
        }
        // Copies the loaded defaults into the live plot and installs the new pens.
        clear();
        return this;
    }

    private final boolean isDefaultPen(GraphPen pen) {
        // Compares only the name, color, interval and mode; the legend flag and the temporary flag
        // are not compared.
        if (pen.displayName().equals("default")
                && pen.color().equals(Color.black)
                && pen.plotInterval() == 1
                && pen.plotPenMode() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setIncludeInterfaceGlobalsInExport(boolean b) {
        includeInterfaceGlobalsInExport = b;
    }

    public boolean includeInterfaceGlobalsInExport() {
        return includeInterfaceGlobalsInExport;
    }

    public void export(PrintWriter writer) {
        plot.export(writer);
    }

    GraphPen defaultForPen(GraphPen pen) {
        // Matches by display name, and the first match wins if names repeat. The result is a
        // clone, so the caller can change it without touching the stored default; null means no
        // default pen has that name.
        for (int i = 0; i < defaultPlotPens.size(); i++) {
            GraphPen defaultPen = (GraphPen) defaultPlotPens.elementAt(i);
            if (pen.displayName().equals(defaultPen.displayName())) {
                return (GraphPen) defaultPen.clone();
            }
        }
        return null;
    }

    void xMinLabel(String label) {
        xAxis.min.label(label);
        // The new text can change the label's size, so the axis is invalidated and the widget is
        // laid out again.
        xAxis.invalidate();
        validate();
    }

    void xMaxLabel(String label) {
        xAxis.max.label(label);
        xAxis.invalidate();
        validate();
    }

    void yMinLabel(String label) {
        yAxis.min.label(label);
        yAxis.invalidate();
        validate();
    }

    void yMaxLabel(String label) {
        yAxis.max.label(label);
        yAxis.invalidate();
        validate();
    }

    public void paintComponent(Graphics g) {
        // Background first, then the convex border, then the child components on top.
        super.paintComponent(g);
        Borders.drawConvexRect(g, this);
        paintChildren(g);
    }

    public void addNotify() {
        try {
            super.addNotify();
            // A failure while attaching or raising the event goes to Exceptions.handle rather than
            // out of addNotify.
            new nLogo.event.NLEUserEvent(this).raise();
        } catch (RuntimeException ex) {
            Exceptions.handle(ex);
        }
    }

    public void removeNotify() {
        try {
            // The graph is removed from the manager before the peer is released. Errors are
            // handled, so super.removeNotify() always runs.
            if (manager != null) {
                manager.forgetGraph(this);
            }
        } catch (RuntimeException ex) {
            Exceptions.handle(ex);
        }
        super.removeNotify();
    }

    // EDITABLE IMPLEMENTATION

    /// accessors and mutators

    public void editFinished() {
        // Applies the edited defaults to the live plot; anything already plotted is cleared.
        clear();
    }

    // RIGHT MOUSE CONTROLS

    public void populateContextMenu(Menu menu, Point p) {
        MenuItem exportItem = new MenuItem("Export...");
        exportItem.addActionListener(
                new ActionListener() {
                    public final void actionPerformed(ActionEvent e) {
                        try {
                            // Cancelling the file dialog throws UserCancelException, which is
                            // ignored, so no export event is raised.
                            String exportPath =
                                    nLogo.awt.InterfaceUtils.showFileDialog
                                            (GraphWidget.this, "Exporting", "plot.csv", true);
                            new nLogo.event.ExportPlotEvent
                                    (GraphWidget.this,
                                            2,
                                            GraphWidget.this, exportPath).raise();
                        } catch (UserCancelException uce) {
                            Exceptions.ignore(uce);
                        }
                    }
                });
        menu.add(exportItem);
    }

    // TOP-LEVEL ACTIONS

    public void clear() {
        // Order matters: the plot is reset, then the default pens are installed, and the current
        // pen is taken from the plot's pen vector. An empty defaultPlotPens makes elementAt(0)
        // throw, and manager must be non-null.
        plot.clear();
        plot.penVector(defaultPlotPens);
        plot.currentPen = (GraphPen) plot.penVector().elementAt(0);
        plot.xMin(defaultXMin);
        plot.xMax(defaultXMax);
        plot.yMin(defaultYMin);
        plot.yMax(defaultYMax);
        plot.autoPlotOn(defaultAutoPlotOn);
        if (penList.isOpen()) {
            penList.emptyAndFill();
        }
        // The listener is told about the reset only after the local state is restored.
        if (manager.listener() != null) {
            manager.listener().clear();
        }
    }

    public String plotName() {
        return plotName.name();
    }

    public void plotName(String plotName) {
        this.plotName.name(plotName);
        if (manager.listener() != null) {
            manager.listener().plotName(plotName);
        }
    }

    public String displayName() {
        // Same value as plotName(): the title text.
        return plotName.name();
    }

    public String xLabel() {
        return xAxis.label.label();
    }

    public void xLabel(String label) {
        xAxis.label.label(label);
        if (manager.listener() != null) {
            manager.listener().xLabel(label);
        }
    }

    public String yLabel() {
        return yAxis.label.label();
    }

    public void yLabel(String label) {
        yAxis.label.label(label);
        if (manager.listener() != null) {
            manager.listener().yLabel(label);
        }
    }

    public double defaultXMin() {
        return defaultXMin;
    }

    public void defaultXMin(double defaultXMin) {
        this.defaultXMin = defaultXMin;
        if (manager.listener() != null) {
            manager.listener().defaultXMin(defaultXMin);
        }
    }

    public double defaultYMin() {
        return defaultYMin;
    }

    public void defaultYMin(double defaultYMin) {
        this.defaultYMin = defaultYMin;
        if (manager.listener() != null) {
            manager.listener().defaultYMin(defaultYMin);
        }
    }

    public double defaultXMax() {
        return defaultXMax;
    }

    public void defaultXMax(double defaultXMax) {
        this.defaultXMax = defaultXMax;
        if (manager.listener() != null) {
            manager.listener().defaultXMax(defaultXMax);
        }
    }

    public double defaultYMax() {
        return defaultYMax;
    }

    public void defaultYMax(double defaultYMax) {
        this.defaultYMax = defaultYMax;
        if (manager.listener() != null) {
            manager.listener().defaultYMax(defaultYMax);
        }
    }

    public boolean defaultAutoPlotOn() {
        return defaultAutoPlotOn;
    }

    public void defaultAutoPlotOn(boolean defaultAutoPlotOn) {
        this.defaultAutoPlotOn = defaultAutoPlotOn;
        if (manager.listener() != null) {
            manager.listener().defaultAutoPlotOn(defaultAutoPlotOn);
        }
    }


    public Vector editPlotPens() {
        // Hands out clones so that an editor can change pens without affecting the defaults until
        // editPlotPens(Vector) is called.
        Vector pens = new Vector(defaultPlotPens.size());
        for (int i = 0; i < defaultPlotPens.size(); i++) {
            pens.addElement
                    (((GraphPen) defaultPlotPens.elementAt(i)).clone());
        }
        return pens;
    }

    /**
     * The passed vector is stored as given, and an empty one makes elementAt(0) throw. The live
     * plot keeps its old pens until clear() runs.
     */
    public void editPlotPens(Vector plotPens) {
        // a customized first pen is made permanent
        GraphPen defaultPen = (GraphPen) plotPens.elementAt(0);
        if (defaultPen.temporary() && !isDefaultPen(defaultPen)) {
            defaultPen.temporary(false);
        }
        defaultPlotPens = plotPens;
        // The pen list is refilled only while it is shown; a closed list is not updated here.
        if (penList.isOpen()) {
            penList.emptyAndFill();
        }
        if (manager.listener() != null) {
            manager.listener().editPlotPens(plotPens);
        }
    }

    // PROPERTY SET

    public Vector propertySet() {
        if (propertySet == null) {
            // Each first string matches a getter and setter pair of this class, such as
            // defaultXMin, and the order of the entries here is the order in which they are
            // listed.
            propertySet = new Vector();
            propertySet().addElement
                    (new PropertyDescription
                            ("plotName", "Name", "String",
                                    0, true));
            propertySet().addElement
                    (new PropertyDescription
                            ("xLabel", "X Axis Label", "String",
                                    1, false));
            propertySet().addElement
                    (new PropertyDescription
                            ("defaultXMin", "X Min Value", "Double",
                                    -1, false));
            propertySet().addElement
                    (new PropertyDescription
                            ("defaultXMax", "X Max Value", "Double",
                                    0, false));
            propertySet().addElement
                    (new PropertyDescription
                            ("yLabel", "Y Axis Label", "String",
                                    1, false));
            propertySet().addElement
                    (new PropertyDescription
                            ("defaultYMin", "Y Min Value", "Double",
                                    -1, false));
            propertySet().addElement
                    (new PropertyDescription
                            ("defaultYMax", "Y Max Value", "Double",
                                    0, false));
            propertySet().addElement
                    (new PropertyDescription
                            ("defaultAutoPlotOn", "Autoplot?", "Boolean",
                                    0, false));
            propertySet().addElement
                    (new PropertyDescription
                            ("editPlotPens", "Plot Pens", "PlotPens",
                                    0, false));
        }
        return propertySet;
    }

    // HISTOGRAMS

    // can throw exceptions for user errors
    public void beginHistogram()
            throws GraphException {
        // Only a current-pen interval of exactly 0 is rejected here. beginHistogramSafe() skips
        // even that check.
        if (plot.currentPen.plotInterval() == 0) {
            throw new GraphException
                    ("You cannot histogram with a plot-pen-interval of 0.");
        } else {
            beginHistogramSafe();
        }
    }

    public void beginHistogramSafe() {
        plot.beginHistogram();
    }

    public void nextHistogramValue(double value) {
        plot.nextHistogramValue(value);
    }

    public void histogramFromBars(Vector bars) {
        plot.bars(bars);
    }

    public void endHistogram() {
        plot.endHistogram();
        if (manager.listener() != null) {
            // The listener gets the finished bars only after the plot has ended the histogram.
            manager.listener().histogram(plot.bars());
        }
    }

    // AUTO-PLOTTING

    public boolean autoPlotOn() {
        return plot.autoPlotOn();
    }

    public void autoPlotOn(boolean autoPlotOn) {
        plot.autoPlotOn(autoPlotOn);
        if (manager.listener() != null) {
            manager.listener().autoPlotOn(autoPlotOn);
        }
    }

    // BASIC PLOTTING

    public boolean validPlotPenMode(int plotPenMode) {
        return plot.currentPen.validPlotPenMode(plotPenMode);
    }

    public void plotPenMode(int plotPenMode) {
        // A mode the current pen rejects is dropped silently, with no exception, no redraw and no
        // listener call.
        if (validPlotPenMode(plotPenMode)) {
            plot.currentPen.plotPenMode(plotPenMode);
            plot.dirty();
            if (manager.listener() != null) {
                manager.listener().plotPenMode(plotPenMode);
            }
        }
    }

    public void plot(double y) {
        // The one-argument form leaves the x value to the plot; the listener gets the same
        // arguments.
        plot.plot(y);
        if (manager.listener() != null) {
            manager.listener().plot(y);
        }
    }

    public void plot(double x, double y) {
        plot.plot(x,y);
        if (manager.listener() != null) {
            manager.listener().plot(x,y);
        }
    }

    public void resetPen(boolean clear) {
        // The pen list is repainted as well as the plot, since a reset can change the pen shown
        // there.
        plot.resetPen(clear);
        plot.dirty();
        repaintPenList();
        if (manager.listener() != null) {
            manager.listener().resetPen(clear);
        }
    }

    public void penDown(boolean down) {
        plot.penDown(down);
        if (manager.listener() != null) {
            manager.listener().penDown(down);
        }
    }

    public void setHistogramNumBars(int num)
            throws GraphException {
        // Only zero is rejected here; any other count goes straight to the plot and the listener.
        if (num == 0) {
            throw new GraphException
                    ("You cannot make a histogram with 0 bars.");
        } else {
            plot.setHistogramNumBars(num);
            if (manager.listener() != null) {
                manager.listener().setHistogramNumBars(num);
            }
        }
    }

    // STATE ACCESSORS

    public GraphPen getPen(String penName) {
        return plot.getPen(penName);
    }

    public GraphPen createButDontRegisterPermanentPen() {
        // The pen is bound to this plot, but this method neither selects it nor tells the
        // listener.
        return new GraphPen(plot);
    }

    public GraphPen createAndSelectTemporaryPen(String newPenName) {
        // Selects the new pen without checking for an existing name and without telling the
        // listener, unlike selectOrCreatePen.
        plot.currentPen = plot.createPen(newPenName, true);
        return plot.currentPen;
    }

    public GraphPen selectOrCreatePen(String newPenName)
            throws GraphException {
        // An existing temporary pen with this name is reused, a missing one is created as
        // temporary, and a permanent one causes an exception.
        GraphPen pen = plot.getPen(newPenName);
        if (pen == null) {
            pen = plot.createPen(newPenName, true);
        } else if (!pen.temporary()) {
            throw new GraphException
                    ("There is already a permanent plot pen "
                            + "named \"" + newPenName + "\" "
                            + "in the current plot, so you cannot create a temporary "
                            + "pen with that name.");
        }
        plot.currentPen = pen;
        if (manager.listener() != null) {
            manager.listener().setPen(newPenName);
        }
        return pen;
    }

    public GraphPen selectPen(String newPenName)
            throws GraphException {
        // Selects an existing pen whether it is permanent or temporary; it never creates one.
        GraphPen pen = plot.getPen(newPenName);
        if (pen == null) {
            throw new GraphException
                    ("The plot pen " + newPenName + " does not exist in the current "
                            + "plot.  You must create it first before you set it to "
                            + "be the current plot pen.  To make the pen a temporary "
                            + "pen, use the create-temporary-plot-pen primitive.  To "
                            + "make the pen a permanent plot pen, edit the current plot "
                            + "and add the pen in the current plot's Edit dialog box.");
        }
        plot.currentPen = pen;
        if (manager.listener() != null) {
            manager.listener().setPen(newPenName);
        }
        return pen;
    }

    public void setPenColor(Color penColor) {
        plot.currentPen.color(penColor);
        // The pen list is redrawn so that it shows the new color while it is open.
        repaintPenList();
        if (manager.listener() != null) {
            manager.listener().setPenColor(penColor);
        }
    }

    public void setInterval(double interval) {
        plot.currentPen.plotInterval(interval);
        if (manager.listener() != null) {
            manager.listener().setInterval(interval);
        }
    }

    public void xRange(double xMin, double xMax) {
        // Unlike the single-bound setters below, the range setters mark the plot dirty after both
        // bounds change.
        plot.xMin(xMin);
        plot.xMax(xMax);
        plot.dirty();
        if (manager.listener() != null) {
            manager.listener().xRange(xMin, xMax);
        }
    }

    public void yRange(double yMin, double yMax) {
        plot.yMin(yMin);
        plot.yMax(yMax);
        plot.dirty();
        if (manager.listener() != null) {
            manager.listener().yRange(yMin, yMax);
        }
    }

    public double xMin() {
        return plot.xMin();
    }

    public double xMax() {
        return plot.xMax();
    }

    public double yMin() {
        return plot.yMin();
    }

    public double yMax() {
        return plot.yMax();
    }

    public void xMin(double xMin) {
        // Does not mark the plot dirty, unlike xRange.
        plot.xMin(xMin);
        if (manager.listener() != null) {
            manager.listener().xMin(xMin);
        }
    }

    public void xMax(double xMax) {
        plot.xMax(xMax);
        if (manager.listener() != null) {
            manager.listener().xMax(xMax);
        }
    }

    public void yMin(double yMin) {
        plot.yMin(yMin);
        if (manager.listener() != null) {
            manager.listener().yMin(yMin);
        }
    }

    public void yMax(double yMax) {
        plot.yMax(yMax);
        if (manager.listener() != null) {
            manager.listener().yMax(yMax);
        }
    }

    public Vector getYcorsAsVector() {
        // Reads the current pen only, and returns one boxed Double for each point in plot order,
        // or an empty Vector if the pen has no points.
        Vector points = plot.currentPen.points();
        Vector result = new Vector();
        for (int i = 0; i < points.size(); i++) {
            GraphPoint point = (GraphPoint) points.elementAt(i);
            result.addElement
                    (new Double(point.ycor()));
        }
        return result;
    }

    private final void repaintPenList() {
        // A hidden pen list is skipped; emptyAndFill refreshes it when it is shown.
        if (penList.isOpen()) {
            penList.invalidate();
            penList.repaint();
        }
    }

    // CONSTRUCTION

    public GraphWidget(GraphManager manager) {
        setOpaque(true);
        this.manager = manager;
        // The pen list needs the plot, and penList must exist before any method that checks
        // isOpen().
        penList = new GraphPenList(plot);
        setBackground(InterfaceColors.PLOT_BACKGROUND);
        setupDefaultPens();
        // The default pens must be installed before the current pen is chosen from their copies.
        plot.penVector(defaultPlotPens);
        plot.xMin(defaultXMin);
        plot.xMax(defaultXMax);
        plot.yMin(defaultYMin);
        plot.yMax(defaultYMax);
        // The default range values are installed here directly, since the constructor does not
        // call clear().
        plot.currentPen = (GraphPen) plot.penVector().elementAt(0);
        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.weighty = 0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(3, 3, 0, 3);
        // Top row: the title at column 1, with the Pens button after it taking the rest of the
        // row.
        c.gridx = 1;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(plotName, c);
        plotName.setBackground(InterfaceColors.PLOT_BACKGROUND);
        add(plotName);
        c.gridx = GridBagConstraints.RELATIVE;
        IconButton penListControl = new IconButton() {
            // Showing or hiding the pen list changes the width of its column, so the widget is
            // laid out again.
            public final void action() {
                penList.toggle();
                GraphWidget.this.validate();
            }
        };
        penListControl.displayName("Pens");
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(penListControl, c);
        add(penListControl);
        // Middle row: the y axis in column 0, the plot in the next column and the pen list last.
        // The weights of 3 give the plot most of the extra space.
        c.insets = new Insets(0, 3, 3, 3);
        c.gridwidth = 1;
        c.gridheight = GridBagConstraints.RELATIVE;
        c.weighty = 3.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.VERTICAL;
        gridbag.setConstraints(yAxis, c);
        add(yAxis);
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.weightx = 3;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(plot, c);
        add(plot);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0, 3, 3, 6);
        gridbag.setConstraints(penList, c);
        add(penList);
        c.insets = new Insets(0, 3, 3, 3);
        // The blank labels in columns 0 and 2 keep the x axis lined up under the plot.
        Label filler2 = new Label("");
        // the bottom row is the third, from the first column
        c.gridx = 0;
        c.gridy = 2;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(filler2, c);
        add(filler2);
        c.gridx = 1;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        gridbag.setConstraints(xAxis, c);
        add(xAxis);
        // Closes the bottom row at column 2, under the pen list.
        Label filler3 = new Label("");
        c.gridx = 2;
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(filler3, c);
        add(filler3);
    }
}
