/*
 * Loads a small model from text into one App started once for the class, then checks its interface
 * widgets: adding and cancelling a slider, view sizes under zoom, a failed open, the slider and
 * switch feeding setup, forever buttons stopped by a press, an error or a halt, a monitor, plot
 * export, and saving and reopening widgets. The helpers poll because jobs and dialogs run on other
 * threads: waitFor and assertStopped retry reports, and pressWhenShown waits for a dialog's
 * button. Each test opens a model first, since the App and its windows are shared among all of
 * them.
 */
package nLogo.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import nLogo.event.ExportPlotEvent;
import nLogo.util.FileIO;
import nLogo.window.cc.RCCWidget;
import nLogo.window.graphing.GraphWidget;

import org.junit.BeforeClass;
import org.junit.Test;

public class InterfaceTest {
  /**
   * setup gives result speed * 2, 10 with the slider's 5, or 0 when the switch is off; go adds 1
   * to n and the monitor shows n * 10. The second BUTTON record has T where the first has NIL, and
   * that second button is the one later checked as forever.
   */
  static final String MODEL =
    "globals [n result]\n"
    + "to setup\n  set n 0\n  ifelse on? [ set result speed * 2 ] [ set result 0 ]\nend\n"
    + "to go\n  set n n + 1\nend\n"
    + "@#$#@#$#@\n"
    + "GRAPHICS-WINDOW\n10\n10\n65\n65\n2\n2\n10.0\n\n"
    + "SLIDER\n200\n10\n350\n43\nspeed\nspeed\n0\n10\n5\n1\n\n"
    + "SWITCH\n200\n50\n300\n83\non?\non?\n1\n\n"
    + "BUTTON\n200\n90\n280\n120\nsetup\nsetup\nNIL\nOBSERVER\n\n"
    + "BUTTON\n290\n90\n370\n120\ngo\ngo\nT\nOBSERVER\n\n"
    + "MONITOR\n200\n130\n300\n175\nNIL\nn * 10\n0\n\n"
    + "PLOT\n10\n200\n210\n350\ncounts\nNIL\nNIL\n0.0\n10.0\n0.0\n10.0\ntrue\nfalse\n\n"
    + "CC-WINDOW\n220\n200\n500\n350\nCommand Center\n\n"
    + "@#$#@#$#@\nA test model.\n@#$#@#$#@\n@#$#@#$#@\nnLogo 1.0\n";

  @BeforeClass
  public static void start() {
    App.main(new String[0]);
  }

  static Object waitFor(String reporter, Object expected) throws Exception {
    Object value = null;
    // Up to 100 tries 50 ms apart; the last value read is returned even when it never matched.
    for (int i = 0; i < 100 && !expected.equals(value); i++) {
      value = App.app.report(reporter);
      Thread.sleep(50);
    }
    return value;
  }

  static Vector widgets(Class type) {
    Vector result = new Vector();
    InterfacePanel panel = (InterfacePanel) ModelLoader.find(App.app, InterfacePanel.class);
    // Only direct children that are WidgetWrappers are looked at, so results follow the panel's
    // component order, which the tests rely on with elementAt(0) and elementAt(1).
    for (int i = 0; i < panel.getComponentCount(); i++)
      if (panel.getComponent(i) instanceof WidgetWrapper) {
        Component widget = ((WidgetWrapper) panel.getComponent(i)).widget();
        if (type.isInstance(widget))
          result.addElement(widget);
      }
    return result;
  }

  // presses the button of that label in the first window that shows one
  static void pressWhenShown(String label) throws Exception {
    java.awt.Button button = null;
    while (button == null) {
      Thread.sleep(50);
      java.awt.Window[] windows = java.awt.Window.getWindows();
      for (int i = 0; i < windows.length; i++)
        if (windows[i].isShowing() && button == null)
          button = nLogo.window.cc.CommandCenterTest.button(windows[i], label);
    }
    // The ActionEvent goes straight to the button, with no click on screen.
    button.dispatchEvent(new java.awt.event.ActionEvent
                         (button, java.awt.event.ActionEvent.ACTION_PERFORMED, label));
  }

  @Test(timeout = 30000)
  public void aNewWidgetNeedsItsVariablesNameAndACancelledOneIsNotAdded() throws Exception {
    App.app.openFromSource("test.nlogo", MODEL);
    final InterfacePanel panel = (InterfacePanel) ModelLoader.find(App.app, InterfacePanel.class);
    // newWidget blocks while its dialog is open, so it runs on its own thread and the test answers
    // the dialog from here.
    Thread thread = new Thread() {
        public void run() {
          panel.newWidget("Slider", 300, 300);
        }
      };
    thread.start();
    // its dialog stays open while the variable's name is empty
    pressWhenShown("OK");
    // After OK with no variable name the thread must still be inside newWidget; the half second
    // gives it time to return if it were going to.
    Thread.sleep(500);
    assertTrue(thread.isAlive());
    pressWhenShown("Cancel");
    thread.join();
    // Only the model's speed slider is there; the cancelled one was not added.
    assertEquals(1, widgets(SliderWidget.class).size());
  }

  @Test
  public void theNewModelsViewAndAZoomedViewHoldTheirWorlds() throws Exception {
    App.app.fileMenu.openFromURL("/system/NewModel.txt");
    GraphicsWidget view = (GraphicsWidget) widgets(GraphicsWidget.class).elementAt(0);
    // Read rather than fixed, so the widget's height is checked as the view's height plus the
    // strip's.
    int strip = view.controlStrip.getHeight();
    // 21 by 21 patches of 11 pixels under the control strip
    assertEquals(new Dimension(231, 231), view.graphicsWindow.getSize());
    assertEquals(new Dimension(231, 231 + strip), view.getSize());
    try {
      App.app.zoomMenu.menuSelection("Larger");
      App.app.zoomMenu.menuSelection("Larger");
      // Two Larger steps give 277 pixels a side; the finally sets Normal Size again so later tests
      // in the shared App see the normal view.
      assertEquals(new Dimension(277, 277), view.graphicsWindow.getSize());
      assertEquals(new Dimension(277, 277 + strip), view.getSize());
    }
    finally {
      App.app.zoomMenu.menuSelection("Normal Size");
    }
  }

  @Test(timeout = 30000)
  public void aFailedOpenLeavesTheModelAndItsPath() throws Exception {
    App.app.openFromSource("test.nlogo", MODEL);
    File model = File.createTempFile("model", ".nlogo");
    model.deleteOnExit();
    App.app.fileMenu.save(model.getPath());
    File csv = File.createTempFile("data", ".csv");
    csv.deleteOnExit();
    FileIO.writeFile(csv.getPath(), "1,2,3\n");
    // The open runs on its own thread because its failure shows a dialog that blocks; OK is
    // pressed from here.
    Thread thread = new Thread() {
        public void run() {
          App.app.open(csv.getPath());
        }
      };
    thread.start();
    pressWhenShown("OK");
    thread.join();
    // Save after the failed open must still write the model's file: the csv keeps its text and the
    // model file equals what ModelLoader.save gives now.
    App.app.fileMenu.menuSelection("Save");
    assertEquals("1,2,3\n", FileIO.file2String(csv.getPath()));
    assertEquals(FileIO.file2String(model.getPath()), ModelLoader.save(App.app));
  }

  @Test
  public void sliderAndSwitchSetTheGlobalsAButtonReads() throws Exception {
    App.app.openFromSource("test.nlogo", MODEL);
    App.app.pressButton("setup");
    assertEquals(new Integer(10), App.app.report("result"));
    ((SwitchWidget) widgets(SwitchWidget.class).elementAt(0)).mousePressed(
      new java.awt.event.MouseEvent(App.app, 0, 0, 0, 1, 1, 1, false));
    App.app.pressButton("setup");
    assertEquals(new Integer(0), App.app.report("result"));
  }

  @Test
  public void aForeverButtonRunsUntilPressedAgain() throws Exception {
    App.app.openFromSource("test.nlogo", MODEL);
    App.app.pressButton("setup");
    App.app.pressButton("go");
    waitFor("n > 5", Boolean.TRUE);
    App.app.pressButton("go");
    // n had passed 5 before the second press, and assertStopped gives n once it has stayed still.
    assertTrue(((Number) assertStopped()).intValue() > 5);
  }

  // each ends the button's job: it pops up and its code runs no more
  @Test(timeout = 30000)
  public void anErrorOrAHaltTurnsAForeverButtonOff() throws Exception {
    // The changed go fails when n reaches 6, since n > 5 then runs first on an empty list, so its
    // error dialog appears and n stays 6.
    App.app.openFromSource("test.nlogo", MODEL.replace
                           ("set n n + 1\n", "set n n + 1\n  if n > 5 [ set result first [] ]\n"));
    App.app.pressButton("setup");
    App.app.pressButton("go");
    pressWhenShown("Dismiss");
    assertEquals(new Integer(6), assertStopped());
    App.app.openFromSource("test.nlogo", MODEL);
    // No setup here; go still counts n past 5 before the halt.
    App.app.pressButton("go");
    waitFor("n > 5", Boolean.TRUE);
    // user-message blocks on its dialog, so it runs on another thread; Halt in that dialog must
    // also end the forever go, which assertStopped checks.
    Thread halt = new Thread() {
        public void run() {
          try {
            App.app.command("user-message \"stop\"");
          }
          catch (nLogo.compiler.CompilerError ex) {
            throw new IllegalStateException(ex.getMessage());
          }
        }
      };
    halt.start();
    pressWhenShown("Halt");
    halt.join();
    assertStopped();
  }

  // the go button is up and off, and n stays as it is; gives n
  static Object assertStopped() throws Exception {
    ButtonWidget go = (ButtonWidget) widgets(ButtonWidget.class).elementAt(1);
    // Waits up to 5 seconds for the job to end and the button to come up.
    for (int i = 0; i < 100 && (go.running() || !go.buttonUp()); i++)
      Thread.sleep(50);
    assertTrue(go.buttonUp() && !go.foreverOn());
    Object stopped = App.app.report("n");
    // n read twice 300 ms apart must match, so no go is still running.
    Thread.sleep(300);
    assertEquals(stopped, App.app.report("n"));
    return stopped;
  }

  @Test
  public void aMonitorShowsItsReportersValue() throws Exception {
    App.app.openFromSource("test.nlogo", MODEL);
    App.app.command("set n 4");
    MonitorWidget monitor = (MonitorWidget) widgets(MonitorWidget.class).elementAt(0);
    // The monitor updates on its own, so the test polls until it shows n * 10 = 40.
    for (int i = 0; i < 100 && !new Integer(40).equals(monitor.value()); i++)
      Thread.sleep(50);
    assertEquals(new Integer(40), monitor.value());
  }

  @Test
  public void aPlotTakesPointsAndAHistogramAndExportsThem() throws Exception {
    App.app.openFromSource("test.nlogo", MODEL);
    GraphWidget plot = (GraphWidget) widgets(GraphWidget.class).elementAt(0);
    // Points 1,2 and 2,7; the export is searched for the row 2.0,7.0.
    plot.plot(1, 2);
    plot.plot(2, 7);
    File file = File.createTempFile("plot", ".csv");
    file.deleteOnExit();
    new ExportPlotEvent(plot, 2, plot, file.getPath()).raise();
    String csv = FileIO.file2String(file.getPath());
    assertTrue(csv, csv.indexOf("2.0,7.0") != -1);
    // Values 1, 2, 2 and 8 give counts of 1 at 1, 2 at 2 and 1 at 8.
    App.app.command("histogram-list [1 2 2 8]");
    new ExportPlotEvent(plot, 2, plot, file.getPath()).raise();
    csv = FileIO.file2String(file.getPath());
    // bars of width 1 from 0: two values fall in the bar at 2
    assertTrue(csv, csv.indexOf("2.0,2.0") != -1);
    assertTrue(csv, csv.indexOf("8.0,1.0") != -1);
    // a pen's row has a field for each heading, its colour among them
    String header = "\"pen name\",\"pen down?\",\"mode\",\"interval\",\"color\",\"xcor\"\n";
    // Cuts out the first line after the header, ending at its newline.
    String row = csv.substring(csv.indexOf(header) + header.length());
    row = row.substring(0, row.indexOf('\n'));
    assertEquals(row, 6, row.split(",").length);
  }

  @Test
  public void aSavedInterfaceReopensWithTheSameWidgets() throws Exception {
    App.app.openFromSource("test.nlogo", MODEL);
    // A second slider, rate, whose third number, 2, is its value in the same place as speed's 5,
    // read back after the reopen.
    App.app.makeWidget("SLIDER\n10\n400\n160\n433\nrate\nrate\n1\n3\n2\n1\n");
    // A second plot whose PENS record lists two pens, default and other.
    App.app.makeWidget("PLOT\n10\n450\n210\n600\npens\nNIL\nNIL\n0.0\n10.0\n0.0\n10.0\n"
                       + "true\nfalse\nPENS\n\"default\" 1.0 0 -16777216 true\n"
                       + "\"other\" 1.0 0 -65536 true\n");
    File file = File.createTempFile("model", ".nlogo");
    file.deleteOnExit();
    App.app.fileMenu.save(file.getPath());
    // the view keeps the place and size the record gives it
    assertTrue(FileIO.file2String(file.getPath()).indexOf("GRAPHICS-WINDOW\n10\n10\n65\n65\n")
               != -1);
    App.app.openFromSource("again.nlogo", FileIO.file2String(file.getPath()));
    // The counts are the model's widgets plus the two made here: two sliders and two plots.
    assertEquals(2, widgets(SliderWidget.class).size());
    assertEquals(1, widgets(SwitchWidget.class).size());
    assertEquals(2, widgets(ButtonWidget.class).size());
    assertEquals(1, widgets(MonitorWidget.class).size());
    assertEquals(2, widgets(GraphWidget.class).size());
    // a plot keeps its default pen beside the one added
    String plots = ((GraphWidget) widgets(GraphWidget.class).elementAt(0)).save()
      + ((GraphWidget) widgets(GraphWidget.class).elementAt(1)).save();
    assertTrue(plots, plots.indexOf("\"default\" 1.0 0 -16777216 true\n\"other\"") != -1);
    assertEquals(1, widgets(RCCWidget.class).size());
    // The go button, second in panel order, keeps its forever flag through save and open.
    assertTrue(((ButtonWidget) widgets(ButtonWidget.class).elementAt(1)).forever());
    assertEquals(new Integer(2), App.app.report("rate"));
  }

  @Test
  public void aChooserWithNoChoicesSavesAndOpensAgain() throws Exception {
    App.app.openFromSource("test.nlogo", MODEL);
    ((InterfacePanel) ModelLoader.find(App.app, InterfacePanel.class)).loadWidget
      (new String[] { "CHOOSER", "10", "400", "130", "445", "mode", "mode", "", "0" }, null);
    File file = File.createTempFile("model", ".nlogo");
    file.deleteOnExit();
    App.app.fileMenu.save(file.getPath());
    App.app.openFromSource("again.nlogo", FileIO.file2String(file.getPath()));
    assertEquals("mode", ((ChoiceWidget) widgets(ChoiceWidget.class).elementAt(0)).name());
    assertEquals("", App.app.report("mode"));
  }
}
