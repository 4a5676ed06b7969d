/*
 * Drives the BehaviorSpace window end to end. Each UI test starts the application, opens a model
 * from its source, shows the setup frame and edits setup-panel fields found by their current text.
 * It then runs or aborts an experiment and checks the recorded runs, the landscape, the slider
 * descriptors or the monitor. One test checks the DataSet line and curve fits directly, without a
 * window. runExperiment() waits for evaluation mode and then joins the engine threads, so clean-up
 * has finished before any check.
 */
package nLogo.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.TextComponent;
import java.util.Vector;

import nLogo.util.FileIO;
import nLogo.window.App;
import nLogo.window.ModelLoader;

import org.junit.Test;

public class BehaviorSpaceTest {
  /**
   * Searches depth first and returns the first text component whose text equals value exactly. The
   * tests use default texts such as "count turtles" and "6" as handles on fields.
   */
  static TextComponent text(Container c, String value) {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof TextComponent
          && ((TextComponent) children[i]).getText().equals(value))
        return (TextComponent) children[i];
      if (children[i] instanceof Container) {
        TextComponent found = text((Container) children[i], value);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  static App app;

  // the program with the model open, and its BehaviorSpace window showing
  static BehaviorSpace open(String name, String source) throws Exception {
    App.main(new String[0]);
    // App holds its instance in a private static field named "app", read by reflection once main()
    // has run.
    java.lang.reflect.Field field = App.class.getDeclaredField("app");
    field.setAccessible(true);
    app = (App) field.get(null);
    app.openFromSource(name, source);
    // find() locates the BehaviorSpace instance reachable from the app.
    BehaviorSpace bs = (BehaviorSpace) ModelLoader.find(app, BehaviorSpace.class);
    bs.showSetupFrame();
    return bs;
  }

  // runs the experiment to its end, the clean-up after it included
  static void runExperiment(BehaviorSpace bs) throws Exception {
    bs.setupPanel.runComparison();
    // Polls for up to 400 × 50 ms, that is 20 seconds, for evaluation mode.
    for (int i = 0; i < 400 && !bs.comparisonEvaluationMode; i++)
      Thread.sleep(50);
    assertTrue(bs.comparisonEvaluationMode);
    // The array is padded by 5 because activeCount() is an estimate, and enumerate() returns how
    // many slots it filled. Joining each engine thread waits out its clean-up too.
    Thread[] threads = new Thread[Thread.activeCount() + 5];
    for (int i = Thread.enumerate(threads) - 1; i >= 0; i--)
      if (threads[i] instanceof BehaviorSpaceEngine)
        threads[i].join();
  }

  @Test
  public void anExperimentRecordsOneDataSetForEachSliderValue() throws Exception {
    BehaviorSpace bs = open("Fire.nlogo", FileIO.file2String("models/Sample Models/Fire.nlogo"));
    SliderDescriptor density = (SliderDescriptor) bs.sliderDescriptors.elementAt(0);
    // Two values of the first slider give two runs, keyed "40.0 " and "80.0 ".
    density.values = SliderDescriptor.parseString("40, 80");
    text(bs.setupPanel, "count turtles").setText("burned-trees");
    // Setting the field that starts as "6" to "20" yields 21 data points below.
    text(bs.setupPanel, "6").setText("20");
    runExperiment(bs);
    assertEquals(2, bs.runs.size());
    DataSet sparse = (DataSet) ((Vector) bs.runs.get("40.0 ")).elementAt(0);
    DataSet dense = (DataSet) ((Vector) bs.runs.get("80.0 ")).elementAt(0);
    // the slider's value reached the model: more trees burn in the denser forest
    assertTrue(dense.lastValue > sparse.lastValue);
    assertEquals(21, dense.dataPoints.size());
    // afterwards the model's monitor follows its reporter again
    app.command("set burned-trees 7");
    nLogo.window.MonitorWidget monitor =
      (nLogo.window.MonitorWidget) ModelLoader.find(app, nLogo.window.MonitorWidget.class);
    for (int i = 0; i < 100 && !new Integer(7).equals(monitor.value()); i++)
      Thread.sleep(50);
    assertEquals(new Integer(7), monitor.value());
  }

  @Test
  public void aSliderEditedSinceItWasAddedShowsAsItIsNow() throws Exception {
    BehaviorSpace bs = open("two.nlogo", TWO_SLIDERS);
    // a new slider is added before its edit dialog names it
    nLogo.window.SliderWidget slider = (nLogo.window.SliderWidget) bs.sliders.elementAt(1);
    // The widget is changed directly, and the setup frame is shown again so the descriptors are
    // rebuilt from the sliders as they are now.
    slider.name("c");
    slider.maximum(9);
    bs.showSetupFrame();
    SliderDescriptor c = (SliderDescriptor) bs.sliderDescriptors.elementAt(1);
    assertEquals("c", c.name);
    assertEquals(9, c.max, 0);
    assertTrue(label(bs.setupPanel, "c:") != null);
  }

  /**
   * Model source whose sections are separated by "@#$#@#$#@": code in which go adds a * b to n,
   * then a view, sliders a and b, and setup and go buttons.
   */
  static final String TWO_SLIDERS =
    "globals [n]\nto setup\n  set n 0\nend\nto go\n  set n n + a * b\nend\n"
    + "@#$#@#$#@\n"
    + "GRAPHICS-WINDOW\n10\n10\n65\n91\n2\n2\n11.0\n\n"
    + "SLIDER\n200\n10\n350\n43\na\na\n1\n3\n1\n1\n\n"
    + "SLIDER\n200\n50\n350\n83\nb\nb\n1\n3\n1\n1\n\n"
    + "BUTTON\n200\n90\n280\n120\nsetup\nsetup\nNIL\nOBSERVER\n\n"
    + "BUTTON\n290\n90\n370\n120\ngo\ngo\nT\nOBSERVER\n\n"
    + "@#$#@#$#@\n@#$#@#$#@\n@#$#@#$#@\nnLogo 1.0\n";

  /**
   * Returns the first label, depth first, whose text contains part.
   */
  static Label label(Container c, String part) {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof Label && ((Label) children[i]).getText().indexOf(part) != -1)
        return (Label) children[i];
      if (children[i] instanceof Container && label((Container) children[i], part) != null)
        return label((Container) children[i], part);
    }
    return null;
  }

  @Test
  public void theLandscapeReportsTheCellUnderThePoint() throws Exception {
    BehaviorSpace bs = open("two.nlogo", TWO_SLIDERS);
    // as the slider dialog sets them
    for (int i = 0; i < 2; i++) {
      SliderDescriptor slider = (SliderDescriptor) bs.sliderDescriptors.elementAt(i);
      slider.values = SliderDescriptor.parseString("1, 2, 3");
      slider.orderedValues = nLogo.util.Sort.sortNumbers(slider.values);
    }
    text(bs.setupPanel, "count turtles").setText("n");
    text(bs.setupPanel, "6").setText("2");
    runExperiment(bs);
    FitnessLandscape landscape =
      (FitnessLandscape) ModelLoader.find(bs.evalFrame, FitnessLandscape.class);
    for (int i = 0; i < 100 && !landscape.isShowing(); i++)
      Thread.sleep(50);
    // the window is laid out again, as when it is resized
    bs.evalFrame.invalidate();
    bs.evalFrame.validate();
    int w = landscape.getPreferredSize().width;
    int h = landscape.getPreferredSize().height;
    // Corners in the order bottom-left, bottom-right, top-left and top-right: a grows to the right
    // and b grows upward, so (0, h - 1) is a #1, b #1.
    int[][] points = { { 0, h - 1 }, { w - 1, h - 1 }, { 0, 0 }, { w - 1, 0 } };
    String[] cells = { "a #1, b #1", "a #3, b #1", "a #1, b #3", "a #3, b #3" };
    for (int i = 0; i < points.length; i++) {
      landscape.dispatchEvent(new java.awt.event.MouseEvent
                              (landscape, java.awt.event.MouseEvent.MOUSE_MOVED, 0, 0,
                               points[i][0], points[i][1], 0, false));
      // The cell's text is the failure message, so a failure names the corner.
      assertTrue(cells[i], label(bs.evalFrame, cells[i]) != null);
    }
    // with a run missing there is no landscape, and the pointer shows no run
    bs.runs.remove("2.0 2.0 ");
    landscape.updateFitnesses();
    landscape.dispatchEvent(new java.awt.event.MouseEvent
                            (landscape, java.awt.event.MouseEvent.MOUSE_MOVED, 0, 0,
                             w / 2, h / 2, 0, false));
    assertTrue(label(bs.evalFrame, "a #2, b #2") == null);
  }

  /**
   * The comma-separated values become the data set's points, fitted either exponentially or
   * linearly.
   */
  static DataSet fitted(String points, boolean expon) {
    DataSet data = new DataSet(SliderDescriptor.parseString(points));
    if (expon)
      data.calculateExponStatistics();
    else
      data.calculateLinearStatistics();
    return data;
  }

  @Test
  public void aRunsFitsGiveTheirLinesCurvesAndErrors() {
    DataSet line = fitted("1, 3, 5", false);
    // 1, 3 and 5 rise by 2 a step, so a is 2 and the fitted line ends at 5.
    assertEquals(2, line.a, 1e-9);
    assertEquals(5, line.bestFitLineY2, 1e-9);
    // the exponential fit is the linear fit of the logs, its errors too
    DataSet curve = fitted("1, 2, 8, 9", true);
    DataSet logs = fitted(Math.log(1) + ", " + Math.log(2) + ", " + Math.log(8) + ", "
                          + Math.log(9), false);
    assertEquals(logs.a, curve.exponA, 1e-9);
    assertEquals(logs.sigB, curve.exponSigB, 1e-9);
    // one point gives a flat line and curve through it
    line = fitted("4", false);
    assertTrue(line.alreadyCalculatedLinear);
    assertEquals(4, line.bestFitLineY2, 1e-9);
    curve = fitted("-4", true);
    assertTrue(curve.alreadyCalculatedExpon);
    assertEquals(-4, ((Double) curve.bestFitCurvePoints.elementAt(0)).doubleValue(), 1e-9);
  }

  @Test(timeout = 60000)
  public void anAbortDuringTheSetupButtonEndsTheExperiment() throws Exception {
    // Setup now waits 2 seconds, so an abort 500 ms after starting lands during setup, and the
    // progress dialog must already be gone.
    BehaviorSpace bs = open("slow.nlogo", TWO_SLIDERS.replace("set n 0", "set n 0 wait 2"));
    text(bs.setupPanel, "count turtles").setText("n");
    bs.setupPanel.runComparison();
    Thread.sleep(500);
    bs.setupPanel.userAbort();
    assertTrue(bs.progressDialog == null);
  }
}
