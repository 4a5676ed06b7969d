/*
 * Starts the application once for all tests and exercises its models library: listing shipped
 * model paths, opening one through the File menu's dialog, opening every shipped model, and
 * opening one by name from a command. Checks read model globals through waitFor, which retries
 * until the opened model defines them.
 */
package nLogo.window.sampledialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.util.Arrays;
import java.util.List;

import nLogo.awt.Menu;
import nLogo.menu.FileMenu;
import nLogo.util.FileIO;
import nLogo.window.App;
import nLogo.window.ModelLoader;

import org.junit.BeforeClass;
import org.junit.Test;

public class ModelsLibraryTest {
  static App app;

  @BeforeClass
  public static void start() throws Exception {
    App.main(new String[0]);
    java.lang.reflect.Field field = App.class.getDeclaredField("app");
    field.setAccessible(true);
    // The instance is read by reflection from a static field named app that isn't public, and
    // every test shares it.
    app = (App) field.get(null);
  }

  /**
   * Retries every 50 ms, up to 100 times, while the reporter fails to compile, as it does until
   * the loading model defines it; the last call lets a CompilerError reach the test.
   */
  static Object waitFor(String reporter) throws Exception {
    for (int i = 0; i < 100; i++) {
      try {
        return app.report(reporter);
      }
      catch (nLogo.compiler.CompilerError error) {
        Thread.sleep(50);
      }
    }
    return app.report(reporter);
  }

  @Test
  public void theLibraryListsTheShippedModelsAndOpensOne() throws Exception {
    List paths = Arrays.asList(Samples.getModelPaths());
    assertTrue(paths.toString(), paths.contains("Sample Models/Fire.nlogo"));
    assertTrue(paths.toString(), paths.contains("benchmarks/Ants Benchmark.nlogo"));
    assertEquals(8, Samples.findModelsBySubstring("benchmark").size());

    final Menu fileMenu = (Menu) ModelLoader.find(app, FileMenu.class);
    // Selecting the menu item on another thread leaves this one free to poll for the dialog below.
    new Thread() {
      public void run() {
        fileMenu.menuSelection("Models Library");
      }
    }.start();
    // Waits at most about 5 seconds (100 × 50 ms) for the dialog to exist and be on screen.
    for (int i = 0; i < 100 && (ExamplesDialog.me == null || ExamplesDialog.me.dialog == null
                                || !ExamplesDialog.me.dialog.isShowing()); i++)
      Thread.sleep(50);
    // the tree's scroll range is set from the first layout
    ExamplesContainer tree = ExamplesDialog.me.filesystem;
    assertEquals(tree.display.root.getHeight() + 3, tree.bar.getMaximum());
    ModelInfo fire = null;
    for (int i = 0; i < Samples.models.size(); i++)
      if (((ModelInfo) Samples.models.elementAt(i)).name.equals("Fire"))
        fire = (ModelInfo) Samples.models.elementAt(i);
    final java.net.URL url = fire.url;
    // modelSelected runs on the event dispatch thread, and invokeAndWait returns only after it
    // has.
    EventQueue.invokeAndWait(new Runnable() {
        public void run() {
          ExamplesDialog.me.modelSelected(url);
        }
      });
    assertEquals(new Integer(60), waitFor("density"));
  }

  // each opens with the shape that the shapes editor keeps, though the model before had none
  @Test
  public void everyShippedModelOpensWithTheDefaultShape() throws Exception {
    nLogo.window.GUIEngine nle =
      (nLogo.window.GUIEngine) ModelLoader.find(app, nLogo.window.GUIEngine.class);
    String[] paths = Samples.getModelPaths();
    for (int i = 0; i < paths.length; i++)
      if (paths[i].endsWith(".nlogo")) {
        // Emptying the shape list first means any default shape found afterwards came from opening
        // this model.
        nle.shapeList.replaceShapes(new java.util.Vector());
        app.openFromSource(paths[i], FileIO.file2String("models/" + paths[i]));
        assertTrue(paths[i], java.util.Collections.list(nle.shapeList.getNames())
                   .contains("default"));
      }
  }

  @Test
  public void openModelFindsAModelByPartOfItsName() throws Exception {
    app.command("__open-model \"ANTS b\"");
    assertEquals(new Integer(0), waitFor("result"));
  }
}
