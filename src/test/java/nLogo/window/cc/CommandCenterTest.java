/*
 * Finds the App through the last frame and drives its command center: running lines as observer
 * and as patches, the history and agent switching, halting a job blocked in a user dialog, and
 * typing a line key by key with the faulty part selected on error. button searches a container
 * tree for a labelled Button and is shared with the other window tests; showingDialog finds the
 * first dialog on screen.
 */
package nLogo.window.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import nLogo.agent.Patch;
import nLogo.window.App;
import nLogo.window.ModelLoader;

import org.junit.Test;

public class CommandCenterTest {
  @Test
  public void runsLinesAsObserverAndPatchesAndKeepsThemInHistory() throws Exception {
    App.main(new String[0]);
    Frame[] frames = Frame.getFrames();
    // The last frame in getFrames is the one searched for the App.
    App app = (App) ModelLoader.find(frames[frames.length - 1], App.class);
    RCCWidget center = (RCCWidget) ModelLoader.find(app, RCCWidget.class);
    ExecuteLine line = (ExecuteLine) ModelLoader.find(center, ExecuteLine.class);
    assertTrue(line.run("ca"));
    // Patch context: the next line runs in each patch, and pcolor = pxcor + 20 gives 21 at pxcor
    // 1.
    line.agentClass(Patch.class);
    assertTrue(line.run("set pcolor pxcor + 20"));
    line.agentClass(nLogo.agent.Observer.class);
    assertTrue(line.run("3 + 4"));
    // Output arrives from another thread, so this polls until 7 appears.
    for (int i = 0; i < 100 && center.output.output().indexOf("7") == -1; i++)
      Thread.sleep(50);
    assertEquals("observer: 7\n", center.output.output());
    assertEquals(21, ((Number) app.report("value-from patch 1 0 [pcolor]")).intValue());
    // All three lines run are kept in order, so entry 1 is the patch line with its P> prefix.
    assertEquals(3, line.history.size());
    assertEquals("P> set pcolor pxcor + 20", line.history.elementAt(1).toString());
    // Each step moves one entry back; after two, the patch line's agent class is restored.
    line.cycleListBack();
    line.cycleListBack();
    assertEquals(Patch.class, line.agentClass());
    // a line that doesn't compile stays, and isn't kept
    assertTrue(!line.run("set nothing-here 1"));
    // Still three: the failed line was not added.
    assertEquals(3, line.history.size());
  }

  public static java.awt.Button button(java.awt.Container container, String label) {
    for (int i = 0; i < container.getComponentCount(); i++) {
      java.awt.Component c = container.getComponent(i);
      if (c instanceof java.awt.Button && ((java.awt.Button) c).getLabel().equals(label))
        return (java.awt.Button) c;
      // On a hit the recursive call runs twice, once to test and once to return; a null means no
      // button of that label below c.
      if (c instanceof java.awt.Container && button((java.awt.Container) c, label) != null)
        return button((java.awt.Container) c, label);
    }
    return null;
  }

  /**
   * Returns the first showing Dialog in getWindows order, or null when none shows.
   */
  static java.awt.Dialog showingDialog() {
    java.awt.Window[] windows = java.awt.Window.getWindows();
    for (int i = 0; i < windows.length; i++)
      if (windows[i] instanceof java.awt.Dialog && windows[i].isShowing())
        return (java.awt.Dialog) windows[i];
    return null;
  }

  @Test(timeout = 30000)
  public void haltInAUserDialogEndsTheJobAndTheNextLineRuns() throws Exception {
    App.main(new String[0]);
    Frame[] frames = Frame.getFrames();
    App app = (App) ModelLoader.find(frames[frames.length - 1], App.class);
    ExecuteLine line = (ExecuteLine) ModelLoader.find(app, ExecuteLine.class);
    assertTrue(line.run("user-message \"x\""));
    java.awt.Button halt = null;
    // Waits until a Halt button exists and is on screen, checking every window on each pass.
    while (halt == null || !halt.isShowing()) {
      Thread.sleep(50);
      java.awt.Window[] windows = java.awt.Window.getWindows();
      for (int i = 0; i < windows.length; i++)
        if (windows[i].isShowing() && button(windows[i], "Halt") != null)
          halt = button(windows[i], "Halt");
    }
    halt.dispatchEvent(new java.awt.event.ActionEvent
                       (halt, java.awt.event.ActionEvent.ACTION_PERFORMED, "Halt"));
    // The job has ended and the line is free again: a new report runs and gives 42.
    assertEquals(new Integer(42), app.report("6 * 7"));
    // the Halting... dialog closes by itself
    while (showingDialog() != null && showingDialog().getTitle().length() == 0)
      Thread.sleep(50);
  }

  @Test
  public void aFirstLineTypedKeyByKeyRunsAsTypedAndAReporterLineMarksItsWrongInput()
      throws Exception {
    App.main(new String[0]);
    Frame[] frames = Frame.getFrames();
    App app = (App) ModelLoader.find(frames[frames.length - 1], App.class);
    RCCWidget center = (RCCWidget) ModelLoader.find(app, RCCWidget.class);
    TextLine text = (TextLine) ModelLoader.find(center, TextLine.class);
    // END moves the cursor to the end first, so the typed text goes after whatever the line held.
    text.dispatchEvent(new java.awt.event.KeyEvent(text, java.awt.event.KeyEvent.KEY_PRESSED, 0,
                                                   0, java.awt.event.KeyEvent.VK_END,
                                                   java.awt.event.KeyEvent.CHAR_UNDEFINED));
    // Each newline runs the line typed so far: show prints 42, and fput 1 2 fails.
    String typed = "show 6 * 7\nfput 1 2\n";
    for (int i = 0; i < typed.length(); i++)
      text.dispatchEvent(new java.awt.event.KeyEvent(text, java.awt.event.KeyEvent.KEY_TYPED, 0,
                                                     0, java.awt.event.KeyEvent.VK_UNDEFINED,
                                                     typed.charAt(i)));
    for (int i = 0; i < 100 && center.output.output().indexOf("42") == -1; i++)
      Thread.sleep(50);
    assertEquals("observer: 42\n", center.output.output());
    // the line stays, with its 2 marked
    assertEquals("fput 1 2", text.text());
    // Offsets 7 to 8 of "fput 1 2" are the 2, the input fput rejects.
    assertEquals(7, text.anchor());
    assertEquals(8, text.cursorPos());
    // a command without its input marks the command
    ExecuteLine line = (ExecuteLine) ModelLoader.find(center, ExecuteLine.class);
    assertTrue(!line.run("show"));
    // Offsets 0 to 4 select the word show.
    assertEquals(0, text.anchor());
    assertEquals(4, text.cursorPos());
    // the Delete key deletes, and types nothing
    text.dispatchEvent(new java.awt.event.KeyEvent(text, java.awt.event.KeyEvent.KEY_TYPED, 0, 0,
                                                   java.awt.event.KeyEvent.VK_UNDEFINED,
                                                   (char) 127));
    assertEquals("fput 1 2", text.text());
    // Backspace deletes a selection, and nothing before it
    int[][] keys = { { java.awt.event.KeyEvent.VK_END, 0 },
                     { java.awt.event.KeyEvent.VK_LEFT, java.awt.event.InputEvent.SHIFT_MASK },
                     { java.awt.event.KeyEvent.VK_BACK_SPACE, 0 } };
    for (int i = 0; i < keys.length; i++)
      text.dispatchEvent(new java.awt.event.KeyEvent(text, java.awt.event.KeyEvent.KEY_PRESSED, 0,
                                                     keys[i][1], keys[i][0],
                                                     java.awt.event.KeyEvent.CHAR_UNDEFINED));
    assertEquals("fput 1 ", text.text());
  }
}
