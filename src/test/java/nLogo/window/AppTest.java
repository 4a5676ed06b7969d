/*
 * Starts the App through App.main in each test and checks its window: the four tabs and what each
 * holds, that a saved model opens again with its procedures and information and runs, that the
 * benchmark command and runBenchmark finish, and that the Procedures tab marks typed text dirty,
 * selects the place of a runtime error and comments a line from the Edit menu. editor and
 * selection reach private members of the procedures editor by reflection so its state can be read.
 */
package nLogo.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import nLogo.awt.InterfaceUtils;
import nLogo.editor.ScrollingTextArea;
import nLogo.window.error.ErrorView;

import org.junit.Test;

public class AppTest {
  @Test
  public void startShowsTheFrameWithFourTabs() {
    App.main(new String[0]);
    assertTrue(InterfaceUtils.getFrame(App.app).isShowing());
    // Indexes match tab numbers: selectTab(i) must show card i, and a component of class tabs[i]
    // must be found.
    Class[] tabs = { InterfaceWindow.class, InfoWindow.class, ProceduresWindow.class,
                     ErrorView.class };
    for (int i = 0; i < tabs.length; i++) {
      App.app.selectTab(i);
      assertEquals(i, App.app.cardStack.getSelectedItemNumber());
      assertNotNull(ModelLoader.find(App.app, tabs[i]));
    }
  }

  @Test
  public void aSavedModelOpensWithItsProceduresAndInformation() throws Exception {
    App.main(new String[0]);
    App.app.setProcedures("globals [g]\nto go\n  set g 1\nend\n");
    ((InfoWindow) ModelLoader.find(App.app, InfoWindow.class)).info("A model about g.\n");
    File file = File.createTempFile("model", ".nlogo");
    file.deleteOnExit();
    App.app.fileMenu.save(file.getPath());
    // Running main again with --open loads the saved file, so the values below come back through
    // the file rather than from what was set.
    App.main(new String[] { "--open", file.getPath() });
    assertEquals("globals [g]\nto go\n  set g 1\nend\n", App.app.getProcedures());
    assertEquals("A model about g.\n",
                 ((InfoWindow) ModelLoader.find(App.app, InfoWindow.class)).info());
    App.app.command("go");
    // go sets g to 1, so the global reads back as the Integer 1.
    assertEquals(new Integer(1), App.app.report("g"));
  }

  @Test
  public void benchCompilesEveryShippedModel() throws Exception {
    App.main(new String[0]);
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    java.io.PrintStream stdout = System.out;
    // Output is captured so it can be searched for FAILED; the finally puts System.out back even
    // if the command throws.
    System.setOut(new java.io.PrintStream(out, true));
    try {
      App.app.command("__bench -2");
      // The array is sized above the active count because enumerate fills only as many as fit;
      // each thread named App/Benchmark is joined so all its output is in before it is read.
      Thread[] threads = new Thread[Thread.activeCount() + 10];
      for (int i = Thread.enumerate(threads) - 1; i >= 0; i--)
        if (threads[i].getName().equals("App/Benchmark"))
          threads[i].join();
    }
    finally {
      System.setOut(stdout);
    }
    assertEquals(-1, out.toString().indexOf("FAILED"));
    // a shipped model was opened in place of the new model
    assertTrue(App.app.getProcedures().indexOf("to ") != -1);
  }

  @Test
  public void aBenchmarkRunLeavesItsTime() throws Exception {
    App.main(new String[0]);
    App.app.runBenchmark("models/benchmarks/Fire Benchmark.nlogo", 0);
    assertTrue(((Number) App.app.report("result")).doubleValue() >= 0);
    // the fire crossed the forest the world file planted
    assertTrue(((Number) App.app.report("burned-trees")).intValue() > 200);
  }

  // the Procedures tab's editor, and where its selection starts and ends
  static java.awt.Component editor(ProceduresWindow procedures) throws Exception {
    // ScrollingTextArea keeps its editor in a private field, so reflection opens it.
    java.lang.reflect.Field field = ScrollingTextArea.class.getDeclaredField("editor");
    field.setAccessible(true);
    return (java.awt.Component) field.get(procedures.text);
  }

  static int selection(ProceduresWindow procedures, String end) throws Exception {
    java.awt.Component editor = editor(procedures);
    // end names a private no-argument method of the editor, such as getStartFindPosUp or
    // getStartFindPosDown, whose Integer result is returned as an int.
    java.lang.reflect.Method method = editor.getClass().getDeclaredMethod(end, new Class[0]);
    method.setAccessible(true);
    return ((Integer) method.invoke(editor, new Object[0])).intValue();
  }

  @Test
  public void theProceduresTabMarksChangesCommentsAndShowsRuntimeErrors() throws Exception {
    App.main(new String[0]);
    ProceduresWindow procedures = (ProceduresWindow) ModelLoader.find(App.app,
                                                                     ProceduresWindow.class);
    java.awt.Component editor = editor(procedures);
    assertTrue(!DirtyMonitor.dirty());
    String typed = "to go show first [] end";
    // Typing through keyTyped, character by character, must set the dirty flag that was clear
    // before.
    for (int i = 0; i < typed.length(); i++)
      ((java.awt.event.KeyListener) editor).keyTyped
        (new java.awt.event.KeyEvent(editor, java.awt.event.KeyEvent.KEY_TYPED, 0, 0,
                                     java.awt.event.KeyEvent.VK_UNDEFINED, typed.charAt(i)));
    assertTrue(DirtyMonitor.dirty());
    App.app.compile();
    // a runtime error in go selects its place
    new Thread() {
      public void run() {
        try {
          App.app.command("go");
        }
        catch (nLogo.compiler.CompilerError error) {
          throw new RuntimeException(error);
        }
      }
    }.start();
    java.awt.Button dismiss = null;
    while (dismiss == null) {
      Thread.sleep(50);
      java.awt.Window[] windows = java.awt.Window.getWindows();
      for (int i = 0; i < windows.length; i++)
        if (windows[i].isShowing())
          dismiss = nLogo.window.cc.CommandCenterTest.button(windows[i], "Dismiss");
    }
    dismiss.dispatchEvent(new java.awt.event.ActionEvent
                          (dismiss, java.awt.event.ActionEvent.ACTION_PERFORMED, "Dismiss"));
    // In "to go show first [] end", offsets 11 to 16 cover first, the reporter that fails on the
    // empty list.
    assertEquals(11, selection(procedures, "getStartFindPosUp"));
    assertEquals(16, selection(procedures, "getStartFindPosDown"));
    // Comment in the toolbar's Edit menu comments the selected line of the focused editor (the
    // display's own focus moves may come between, so the editor is focused again till it works)
    nLogo.awt.ToolbarMenu edit = (nLogo.awt.ToolbarMenu) ModelLoader.find(App.app,
                                                                       nLogo.awt.ToolbarMenu.class);
    // Stops once the text no longer starts with to, or after 20 tries, so the check below sees
    // exactly one semicolon in front.
    for (int i = 0; i < 20 && App.app.getProcedures().startsWith("to"); i++) {
      Thread.sleep(100);
      editor.dispatchEvent(new java.awt.event.FocusEvent(editor,
                                                         java.awt.event.FocusEvent.FOCUS_GAINED));
      edit.menuSelection("Comment");
    }
    assertEquals(";to go show first [] end\n", App.app.getProcedures());
  }
}
