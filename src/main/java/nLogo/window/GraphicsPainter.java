/*
 * Paints the world in four passes: patch squares, visible turtles, patch labels, then visible
 * turtle labels, so the labels lie over everything else. World coordinates become pixels through
 * screenX and screenY, which scale by patch size times zoom and flip y so that a larger ycor is
 * drawn higher. A turtle's shape is looked up by name and cached on the turtle; a turtle with no
 * matching shape is drawn as a filled circle one patch wide.
 */
package nLogo.window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import nLogo.agent.Agent;
import nLogo.agent.NullLabel;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.agent.World;
import nLogo.shapes.ShapeModel;

/**
 * Draws the world: each patch a square of its color, then each turtle in its shape, then the
 * labels.
 */
final class GraphicsPainter {
  private double patchSize = 12;
  private double zoom = 1;
  private boolean displayOn = true;

  double patchSize() {
    return patchSize;
  }

  /**
   * A patch's size on the screen, at the interface's zoom.
   */
  double zoomedPatchSize() {
    // Example: a patch size of 12 at zoom 1.5 gives 18 pixels.
    return patchSize * zoom;
  }

  void zoom(double zoom) {
    this.zoom = zoom;
  }

  void patchSizeNew(double patchSize) {
    this.patchSize = patchSize;
  }

  boolean displayOn() {
    return displayOn;
  }

  void displayOn(boolean displayOn) {
    this.displayOn = displayOn;
  }

  boolean shapesOn() {
    return true;
  }

  boolean exactDraw() {
    return false;
  }

  boolean scalableTurtleSize() {
    return true;
  }

  /**
   * Nothing is kept for a turtle between paints, so a turtle that is gone leaves nothing behind.
   */
  void cleanUp(Agent agent) {
  }

  Dimension size(World world) {
    // This uses the unzoomed patch size, so it is the size at zoom 1; a world 21 patches square
    // with a patch size of 12 gives 252 by 252.
    return new Dimension((int) (world.screenSizeX() * patchSize),
                         (int) (world.screenSizeY() * patchSize));
  }

  void paint(Graphics g, World world, GUIEngine nle) {
    // Nothing is drawn until the patches exist.
    if (world.patches() == null)
      return;
    Agent[] patches = world.patches().toArray();
    for (int i = 0; i < patches.length; i++) {
      Patch patch = (Patch) patches[i];
      g.setColor(nLogo.agent.Color.getColor(patch.pc()));
      // The corner is at the patch's left and top edges, half a patch from its center; the size is
      // rounded up so that truncation leaves no gaps between neighbouring squares.
      g.fillRect(screenX(world, patch.pxcor() - 0.5), screenY(world, patch.pycor() + 0.5),
                 (int) Math.ceil(zoomedPatchSize()), (int) Math.ceil(zoomedPatchSize()));
    }
    Agent[] turtles = world.turtles().toArray();
    for (int i = 0; i < turtles.length; i++) {
      Turtle turtle = (Turtle) turtles[i];
      if (!turtle.hidden())
        drawTurtle(g, world, nle, turtle);
    }
    for (int i = 0; i < patches.length; i++) {
      Patch patch = (Patch) patches[i];
      drawLabel(g, world, patch.getPatchVariable(Patch.VAR_PLABEL),
                patch.getPatchVariable(Patch.VAR_PLABELCOLOR), patch.pxcor(), patch.pycor());
    }
    for (int i = 0; i < turtles.length; i++) {
      Turtle turtle = (Turtle) turtles[i];
      if (!turtle.hidden())
        drawLabel(g, world, turtle.getTurtleVariable(Turtle.VAR_LABEL),
                  turtle.getTurtleVariable(Turtle.VAR_LABELCOLOR), turtle.xcor(), turtle.ycor());
    }
  }

  private int screenX(World world, double x) {
    // Example: with a screen edge of 10 and a zoomed size of 12, x = -10.5, the left edge of the
    // leftmost patch, gives (-10.5 + 10 + 0.5) * 12 = 0.
    return (int) ((x + world.screenEdgeX() + 0.5) * zoomedPatchSize());
  }

  private int screenY(World world, double y) {
    // y is flipped: with an edge of 10 and a size of 12, y = 10.5 gives 0 at the top and y = -10.5
    // gives 252 at the bottom.
    return (int) ((world.screenEdgeY() + 0.5 - y) * zoomedPatchSize());
  }

  private void drawTurtle(Graphics g, World world, GUIEngine nle, Turtle turtle) {
    ShapeModel shape = turtle.cachedShape();
    // The name match ignores case and takes the first shape found; when nothing matches, null is
    // cached, so the lookup runs again on each paint.
    if (shape == null) {
      String name = (String) turtle.getTurtleVariable(Turtle.VAR_SHAPE);
      java.util.Vector shapes = nle.shapeList.getShapes();
      for (int i = 0; i < shapes.size() && shape == null; i++)
        if (((ShapeModel) shapes.elementAt(i)).getName().equalsIgnoreCase(name))
          shape = (ShapeModel) shapes.elementAt(i);
      turtle.cachedShape(shape);
    }
    java.awt.Color color = nLogo.agent.Color.getColor(
      ((Number) turtle.getTurtleVariable(Turtle.VAR_COLOR)).doubleValue());
    double cx = screenX(world, turtle.xcor());
    double cy = screenY(world, turtle.ycor());
    // With no shape of that name, the turtle is drawn as a circle one zoomed patch across,
    // centered on its position.
    if (shape == null) {
      g.setColor(color);
      g.fillOval((int) (cx - zoomedPatchSize() / 2), (int) (cy - zoomedPatchSize() / 2),
                 (int) zoomedPatchSize(), (int) zoomedPatchSize());
    }
    else
      shape.paint(g, color, cx, cy, zoomedPatchSize(), turtle.heading());
  }

  private void drawLabel(Graphics g, World world, Object label, Object color, double x, double y) {
    // A NullLabel means there is nothing to draw.
    if (label instanceof NullLabel)
      return;
    String text = nLogo.agent.Dump.logoObject(label);
    // A label color that is not a number falls back to white.
    g.setColor(color instanceof Number
               ? nLogo.agent.Color.getColor(((Number) color).doubleValue()) : Color.white);
    FontMetrics metrics = g.getFontMetrics();
    // The text ends half a patch to the right of the point, and its baseline sits half a patch
    // below it.
    g.drawString(text, screenX(world, x + 0.5) - metrics.stringWidth(text),
                 screenY(world, y - 0.5));
  }
}
