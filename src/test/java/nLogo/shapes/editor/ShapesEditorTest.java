/*
 * Drives the shape editor on the AWT event thread to add a square shape to a loaded model, then
 * checks the saved file's shape text, that an imported turtle with that shape draws with it, that
 * editing it again changes it, and that opening a model drops one shape record while keeping the
 * next. The test starts the App through main and reads its private static app field, so nle is
 * only usable after that, and drawShape and paintedTurtle both depend on it.
 */
package nLogo.shapes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;

import nLogo.agent.Turtle;
import nLogo.event.CreateShapeEvent;
import nLogo.util.FileIO;
import nLogo.window.App;
import nLogo.window.GUIEngine;
import nLogo.window.ModelLoader;

import org.junit.Test;

public class ShapesEditorTest {
  /**
   * Set by the test from App's private static field after main has run, then used to find nle.
   */
  App app;
  GUIEngine nle;

  // draws one rectangle in the editor as the canvas does, and names the shape
  void drawShape(final boolean edit, final int size) throws Exception {
    // The body runs on the event thread through invokeAndWait, so the caller blocks until finish
    // has run; edit picks between reopening the existing box shape and starting a fresh editor.
    final ShapesManager manager = (ShapesManager) nle.shapesManager;
    EventQueue.invokeAndWait(new Runnable() {
        public void run() {
          if (edit) {
            manager.selectShapeName("box");
            manager.editShape();
          }
          else {
            manager.shapesEditor = new ShapesEditor(manager);
            manager.shapesEditor.init();
          }
          EditorFrame frame = manager.shapesEditor.frame;
          frame.setElementType(EditorFrame.RECTANGLE);
          // A square centred on 150,150 with half-side size: size 100 gives corners 50 and 250,
          // the polygon 50 50 250 50 250 250 50 250 found in the saved file.
          frame.addElement(frame.element(150 - size, 150 - size, 150 + size, 150 + size));
          // Named with a capital B, yet the saved text and the turtle's shape are both checked as
          // box.
          frame.shapeName("Box");
          frame.finish();
        }
      });
  }

  /**
   * Paints the graphics window into an off-screen 300 by 300 image so drawing has run; callers
   * read cachedShape only after this paint.
   */
  Turtle paintedTurtle() {
    Turtle turtle = nle.world.getTurtle(0);
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage
      (300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
    nle.graphicsWindow.paint(image.getGraphics());
    return turtle;
  }

  @Test
  public void aShapeMadeInTheEditorIsSavedWithTheModelAndDrawsATurtle() throws Exception {
    App.main(new String[0]);
    // App keeps its instance in a private static field, opened here by reflection.
    java.lang.reflect.Field field = App.class.getDeclaredField("app");
    field.setAccessible(true);
    app = (App) field.get(null);
    app.openFromSource("Fire.nlogo", FileIO.file2String("models/Sample Models/Fire.nlogo"));
    nle = (GUIEngine) ModelLoader.find(app, GUIEngine.class);
    new CreateShapeEvent(nle).raise();
    drawShape(false, 100);

    File model = File.createTempFile("shapes", ".nlogo");
    model.deleteOnExit();
    ((nLogo.menu.FileMenu) ModelLoader.find(app, nLogo.menu.FileMenu.class)).save(model.getPath());
    String saved = FileIO.file2String(model.getPath());
    assertTrue(saved, saved.indexOf("box\ntrue\n") != -1);
    assertTrue(saved, saved.indexOf("polygon 50 50 250 50 250 250 50 250") != -1);

    app.open(model.getPath());
    File world = File.createTempFile("world", ".csv");
    world.deleteOnExit();
    // A world with one turtle, number 0, with shape box; paintedTurtle's getTurtle(0) reads that
    // turtle after the import.
    FileIO.writeFile(world.getPath(), "TURTLES\n\"WHO\" \"SHAPE\" \"COLOR\"\n0 \"box\" 15\n");
    app.command("import-world \"" + world.getPath() + "\"");
    assertEquals("box", paintedTurtle().cachedShape().getName());
    assertEquals(1, paintedTurtle().cachedShape().elementCount());

    // an edited shape takes the old one's place on the turtle
    drawShape(true, 50);
    // The edit adds a second, smaller square of half-side 50 to the one already there, so the
    // count goes from 1 to 2.
    assertEquals(2, paintedTurtle().cachedShape().elementCount());

    // an old model's StarLogoT turtle is left out, with all its lines, and the next shape opens
    app.openFromSource("old.nlogo", "to go\nend\n@#$#@#$#@\n@#$#@#$#@\n@#$#@#$#@\n"
                       + "StarLogoT turtle\ntrue\n0\npolygon 1 1 2 2 3 1\n\n"
                       + "arrow\ntrue\n0\npolygon 150 0 300 300 0 300\n\n@#$#@#$#@\nnLogo 1.0\n");
    // The first shape record after the markers is dropped with its three body lines, and only
    // arrow is listed.
    assertEquals("[arrow]", java.util.Collections.list(nle.shapeList.getNames()).toString());
  }
}
