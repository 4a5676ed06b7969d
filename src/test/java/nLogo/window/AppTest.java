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
    App.main(new String[] { "--open", file.getPath() });
    assertEquals("globals [g]\nto go\n  set g 1\nend\n", App.app.getProcedures());
    assertEquals("A model about g.\n",
                 ((InfoWindow) ModelLoader.find(App.app, InfoWindow.class)).info());
    App.app.command("go");
    assertEquals(new Integer(1), App.app.report("g"));
  }

  @Test
  public void benchCompilesEveryShippedModel() throws Exception {
    App.main(new String[0]);
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    java.io.PrintStream stdout = System.out;
    System.setOut(new java.io.PrintStream(out, true));
    try {
      App.app.command("__bench -2");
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
}
