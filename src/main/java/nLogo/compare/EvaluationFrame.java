/*
 * Shows a finished experiment: a FitnessLandscape over two sliders picked from menus, a graph of
 * one run's data points with its best-fit line, and the controls that decide how fitness is
 * scored. experimentFinished must run first, since it fills the slider menus and builds the frozen
 * descriptors that chooseSliders hands to the landscape. Each checkbox or scrollbar change writes
 * one of the package-visible option fields, sets viewOptionChanged and has the landscape recompute
 * and repaint. getRunData hands out the runs stored under one slider-value key in rotation, and
 * resetDataAccess restarts every key at its first run.
 */
package nLogo.compare;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.awt.FileDialog;
import nLogo.awt.Frame;
import nLogo.event.EventLinkComponent;
import nLogo.event.ExportBehaviorsEvent;
import nLogo.util.CSV;
import nLogo.util.Exceptions;
import nLogo.util.UserCancelException;
import nLogo.window.graphing.GraphWidget;

/**
 * After an experiment: the fitness landscape over two chosen sliders, the run under the mouse
 * with its best fit, and the choice of what makes a run fit. The runs' data can be exported.
 *
 * The option numbers are the ones FitnessLandscape reads: curve 0 linear, 1 exponential; slope
 * 7 positive, 8 negative, 9 zero; statistic 2 max, 3 min, 4 average, 5 last, 6 time clicks;
 * wanted 10 largest, 11 smallest, 12 nearest zero.
 */
public class EvaluationFrame extends Frame implements EventLinkComponent {
  /**
   * Set true by optionChanged; nothing in this class clears it.
   */
  boolean viewOptionChanged = false;
  /**
   * Each default matches the first checkbox of its row: linear, slope, positive, max, largest.
   */
  int curveType = 0;
  boolean investigatingLinearStats = true;
  /**
   * Weight read from the scrollbar, from 0 to 100.
   */
  int slopeOverError = 50;
  int slopeSteepness = 7;
  int pointStatType = 2;
  int statValue = 10;

  private final BehaviorSpace behaviorSpace;
  private final FitnessLandscape landscape;
  private final GraphWidget graph;
  private final Choice slider1Menu = new Choice();
  private final Choice slider2Menu = new Choice();
  private final Label values = new Label("");
  /**
   * Replaced with a new Vector, not cleared, on each experimentFinished, so a Vector handed out
   * earlier by getFrozenSliderDescriptors keeps the old list.
   */
  private Vector frozenDescriptors = new Vector();
  /**
   * Maps a run key to an Integer, the index of the next DataSet that getRunData returns for that
   * key.
   */
  private final Hashtable cursors = new Hashtable();

  EvaluationFrame(BehaviorSpace behaviorSpace) {
    super("BehaviorSpace Evaluation");
    this.behaviorSpace = behaviorSpace;
    setBackground(Color.lightGray);
    setLayout(new BorderLayout());
    landscape = new FitnessLandscape(behaviorSpace, this);
    graph = new GraphWidget(behaviorSpace.nle.graphManager);
    graph.plotName("Run");
    graph.autoPlotOn(true);
    graph.setSize(250, 180);
    Panel center = new Panel(new GridLayout(1, 2));
    // the landscape keeps the size it sets itself, which its cells are counted in
    Panel landscapePanel = new Panel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
    landscapePanel.add(landscape);
    center.add(landscapePanel);
    center.add(graph);
    add(center, BorderLayout.CENTER);
    add(options(), BorderLayout.NORTH);
    Panel south = new Panel(new BorderLayout());
    south.add(values, BorderLayout.CENTER);
    Button export = new Button("Export Behaviors...");
    export.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          exportBehaviors();
        }
      });
    south.add(export, BorderLayout.EAST);
    add(south, BorderLayout.SOUTH);
    pack();
  }

  public Object getLinkParent() {
    return behaviorSpace;
  }

  /**
   * Hiding rather than disposing keeps the frame and its state, so experimentFinished can show it
   * again.
   */
  public void windowClosing(WindowEvent e) {
    setVisible(false);
  }

  private Panel options() {
    Panel panel = new Panel(new GridLayout(0, 2));
    panel.add(new Label("x axis slider:"));
    panel.add(slider1Menu);
    panel.add(new Label("y axis slider:"));
    panel.add(slider2Menu);
    ItemListener sliderChosen = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          chooseSliders();
        }
      };
    slider1Menu.addItemListener(sliderChosen);
    slider2Menu.addItemListener(sliderChosen);
    panel.add(choices("fit:", new String[] { "linear", "exponential" }, new int[] { 0, 1 }));
    // The numbers -1 and -2 only choose between slope and statistic fitness; the listener maps
    // them to investigatingLinearStats.
    panel.add(choices("fitness:", new String[] { "slope", "statistic" }, new int[] { -1, -2 }));
    panel.add(choices("slope:", new String[] { "positive", "negative", "zero" },
                      new int[] { 7, 8, 9 }));
    panel.add(choices("statistic:", new String[] { "max", "min", "average", "last", "time clicks" },
                      new int[] { 2, 3, 4, 5, 6 }));
    panel.add(choices("wanted:", new String[] { "largest", "smallest", "nearest zero" },
                      new int[] { 10, 11, 12 }));
    // With a visible amount of 1 and a maximum of 101, the thumb's value runs from 0 to 100
    // inclusive.
    final Scrollbar weight = new Scrollbar(Scrollbar.HORIZONTAL, slopeOverError, 1, 0, 101);
    weight.addAdjustmentListener(new AdjustmentListener() {
        public void adjustmentValueChanged(AdjustmentEvent e) {
          slopeOverError = weight.getValue();
          optionChanged();
        }
      });
    Panel weightPanel = new Panel(new BorderLayout());
    weightPanel.add(new Label("slope vs. error %:"), BorderLayout.WEST);
    weightPanel.add(weight, BorderLayout.CENTER);
    panel.add(weightPanel);
    return panel;
  }

  /**
   * A row of choices; each sets the option its number belongs to.
   */
  private Panel choices(String label, String[] names, final int[] ids) {
    Panel panel = new Panel();
    panel.add(new Label(label));
    CheckboxGroup group = new CheckboxGroup();
    for (int i = 0; i < names.length; i++) {
      final int id = ids[i];
      // Only the first box starts checked, matching the option fields' defaults.
      Checkbox box = new Checkbox(names[i], group, i == 0);
      box.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            // The number range picks the field: 4 falls to pointStatType (average), and 10 to 12
            // fall through to statValue.
            if (id == 0 || id == 1)
              curveType = id;
            else if (id == -1 || id == -2)
              investigatingLinearStats = id == -1;
            else if (id >= 7 && id <= 9)
              slopeSteepness = id;
            else if (id >= 2 && id <= 6)
              pointStatType = id;
            else
              statValue = id;
            optionChanged();
          }
        });
      panel.add(box);
    }
    return panel;
  }

  /**
   * The flag is set before the landscape recomputes, and the repaint follows so it shows the new
   * fitnesses.
   */
  private void optionChanged() {
    viewOptionChanged = true;
    landscape.updateFitnesses();
    landscape.repaint();
  }

  /**
   * The experiment's sliders are frozen as they were, and the landscape starts on the first two.
   */
  void experimentFinished() {
    frozenDescriptors = new Vector();
    slider1Menu.removeAll();
    slider2Menu.removeAll();
    for (int i = 0; i < behaviorSpace.sliderDescriptors.size(); i++) {
      // Each descriptor is built anew from the experiment's, and the menus list the names in the
      // same order, so a menu index is also an index into frozenDescriptors.
      SliderDescriptor sd = new SliderDescriptor
        ((SliderDescriptor) behaviorSpace.sliderDescriptors.elementAt(i));
      // a slider not on an axis stands at its first value
      sd.modelSpaceValue = sd.ithValue(0, true);
      frozenDescriptors.addElement(sd);
      slider1Menu.add(sd.name);
      slider2Menu.add(sd.name);
    }
    // With a single slider both menus stay on index 0, so chooseSliders gives the y axis null.
    if (frozenDescriptors.size() > 1)
      slider2Menu.select(1);
    chooseSliders();
    setVisible(true);
  }

  private void chooseSliders() {
    // Before any experiment the menus are empty and getSelectedIndex is -1; returning here keeps
    // elementAt from failing.
    if (frozenDescriptors.isEmpty())
      return;
    landscape.slider1((SliderDescriptor) frozenDescriptors.elementAt(slider1Menu.getSelectedIndex()));
    // one slider on both axes is no landscape: the y axis has none
    int slider2 = slider2Menu.getSelectedIndex();
    landscape.slider2(slider2 == slider1Menu.getSelectedIndex() ? null
                      : (SliderDescriptor) frozenDescriptors.elementAt(slider2));
    // The landscape is told its fitnesses aren't calculated before updateDisplay and
    // updateFitnesses run for the new axes.
    landscape.fitnessesCalculated(false);
    landscape.updateDisplay();
    landscape.updateFitnesses();
    landscape.repaint();
  }

  Vector getFrozenSliderDescriptors() {
    return frozenDescriptors;
  }

  /// the runs' data, each run of the same slider values in turn

  void resetDataAccess() {
    // Afterwards the next getRunData call for every key starts again at that key's first run.
    cursors.clear();
  }

  DataSet getRunData(String key) {
    // runs maps a key to a Vector of DataSets, one per run with those slider values.
    Vector sets = (Vector) behaviorSpace.runs.get(key);
    if (sets == null || sets.isEmpty())
      return null;
    Integer cursor = (Integer) cursors.get(key);
    int i = cursor == null ? 0 : cursor.intValue();
    // With three runs under a key, successive calls return indices 0, 1, 2, 0, because the stored
    // cursor wraps modulo the count.
    cursors.put(key, new Integer((i + 1) % sets.size()));
    return (DataSet) sets.elementAt(i);
  }

  void handleBadExponData() {
    values.setText("Some runs have data an exponential curve can't fit.");
  }

  void addRunToGraph(SliderDescriptor slider1, int i, SliderDescriptor slider2, int j) {
    // Only clears the run graph; setCurrentSpaceValues plots the run's points.
    graph.clear();
  }

  /**
   * Shows the run under the mouse: its slider values and fitness, and its data with the best
   * fit.
   */
  void setCurrentSpaceValues(String name1, int i, String name2, int j, double fitness,
                             double minFitness, DataSet dataSet) {
    // Indices show one-based, so i = 0 reads as #1; the fitness is approximated to 3 places.
    values.setText(name1 + " #" + (i + 1) + ", " + name2 + " #" + (j + 1) + ": fitness "
                   + nLogo.util.Utils.approximate(fitness, 3));
    // Without a DataSet only the text line changes.
    if (dataSet == null)
      return;
    // The x of each point is its time click index.
    for (int k = 0; k < dataSet.dataPoints.size(); k++)
      graph.plot(k, ((Number) dataSet.dataPoints.elementAt(k)).doubleValue());
    // The fit is drawn only for a linear curve whose line the DataSet has already calculated; two
    // points, at the first and last time click, make the straight line.
    if (curveType == 0 && dataSet.alreadyCalculatedLinear) {
      // A pen of its own keeps the red fit apart from the data's pen.
      graph.createAndSelectTemporaryPen("best fit");
      graph.setPenColor(Color.red);
      graph.plot(0, dataSet.bestFitLineY1);
      graph.plot(dataSet.dataPoints.size() - 1, dataSet.bestFitLineY2);
    }
  }

  /**
   * Every run: its slider values, then what the metric gave at each time click.
   */
  private void exportBehaviors() {
    try {
      // Cancelling the dialog throws UserCancelException, which is caught below, so nothing is
      // exported.
      String path = FileDialog.show(this, "Export Behaviors", java.awt.FileDialog.SAVE, null,
                                    "behaviors.csv");
      StringBuffer data = new StringBuffer();
      // A Hashtable enumerates its keys in no set order, so rows are not sorted by slider values.
      for (Enumeration e = behaviorSpace.runs.keys(); e.hasMoreElements();) {
        String key = (String) e.nextElement();
        Vector sets = (Vector) behaviorSpace.runs.get(key);
        for (int i = 0; i < sets.size(); i++) {
          Vector points = ((DataSet) sets.elementAt(i)).dataPoints;
          Object[] row = new Object[points.size() + 1];
          // A row is the trimmed key followed by each data point, so a run of three points gives
          // four cells.
          row[0] = key.trim();
          for (int k = 0; k < points.size(); k++)
            row[k + 1] = points.elementAt(k);
          data.append(CSV.dataRow(row) + "\n");
        }
      }
      // The file is not written here; the path, the experiment's behavior code and the CSV text go
      // out in an ExportBehaviorsEvent.
      new ExportBehaviorsEvent(this, path, behaviorSpace.behaviorCode, data.toString()).raise();
    }
    catch (UserCancelException ex) {
      Exceptions.ignore(ex);
    }
  }
}
