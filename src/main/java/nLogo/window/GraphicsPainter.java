package nLogo.window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

import nLogo.agent.Agent;
import nLogo.agent.NullLabel;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.agent.World;
import nLogo.shapes.ShapeModel;

/**
 * Draws the world: each patch a square of its color, then each turtle in its shape, turned to
 * its heading when the shape turns, then the labels. A shape's elements are drawn in a box 300
 * wide and high: "polygon x1 y1 x2 y2 ..." and "circle x y diameter".
 */
final class GraphicsPainter {
  private double patchSize = 12;
  private boolean displayOn = true;

  double patchSize() {
    return patchSize;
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
    return new Dimension((int) (world.screenSizeX() * patchSize),
                         (int) (world.screenSizeY() * patchSize));
  }

  void paint(Graphics g, World world, GUIEngine nle) {
    if (world.patches() == null)
      return;
    Agent[] patches = world.patches().toArray();
    for (int i = 0; i < patches.length; i++) {
      Patch patch = (Patch) patches[i];
      g.setColor(nLogo.agent.Color.getColor(patch.pc()));
      g.fillRect(screenX(world, patch.pxcor() - 0.5), screenY(world, patch.pycor() + 0.5),
                 (int) Math.ceil(patchSize), (int) Math.ceil(patchSize));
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
    return (int) ((x + world.screenEdgeX() + 0.5) * patchSize);
  }

  private int screenY(World world, double y) {
    return (int) ((world.screenEdgeY() + 0.5 - y) * patchSize);
  }

  private void drawTurtle(Graphics g, World world, GUIEngine nle, Turtle turtle) {
    ShapeModel shape = turtle.cachedShape();
    if (shape == null) {
      String name = (String) turtle.getTurtleVariable(Turtle.VAR_SHAPE);
      java.util.Vector shapes = nle.shapeList.getShapes();
      for (int i = 0; i < shapes.size() && shape == null; i++)
        if (((ShapeModel) shapes.elementAt(i)).getName().equalsIgnoreCase(name))
          shape = (ShapeModel) shapes.elementAt(i);
      turtle.cachedShape(shape);
    }
    g.setColor(nLogo.agent.Color.getColor(
                 ((Number) turtle.getTurtleVariable(Turtle.VAR_COLOR)).doubleValue()));
    double cx = screenX(world, turtle.xcor());
    double cy = screenY(world, turtle.ycor());
    double scale = patchSize / 300.0;
    if (shape == null) {
      g.fillOval((int) (cx - patchSize / 2), (int) (cy - patchSize / 2),
                 (int) patchSize, (int) patchSize);
      return;
    }
    double angle = shape.isRotatable() ? Math.toRadians(turtle.heading()) : 0;
    double cos = Math.cos(angle);
    double sin = Math.sin(angle);
    for (int e = 0; e < shape.elementCount(); e++) {
      StringTokenizer tokens = new StringTokenizer(shape.elementAt(e));
      if (!tokens.hasMoreTokens())
        continue;
      String kind = tokens.nextToken();
      double[] values = new double[tokens.countTokens()];
      for (int i = 0; i < values.length; i++)
        values[i] = Double.valueOf(tokens.nextToken()).doubleValue();
      if (kind.equals("polygon")) {
        int[] xs = new int[values.length / 2];
        int[] ys = new int[values.length / 2];
        for (int i = 0; i < xs.length; i++) {
          double x = (values[2 * i] - 150) * scale;
          double y = (values[2 * i + 1] - 150) * scale;
          xs[i] = (int) Math.round(cx + x * cos - y * sin);
          ys[i] = (int) Math.round(cy + x * sin + y * cos);
        }
        g.fillPolygon(xs, ys, xs.length);
      }
      else if (kind.equals("circle") && values.length >= 3) {
        double x = (values[0] - 150) * scale;
        double y = (values[1] - 150) * scale;
        double d = values[2] * scale;
        g.fillOval((int) Math.round(cx + x * cos - y * sin - d / 2),
                   (int) Math.round(cy + x * sin + y * cos - d / 2), (int) d, (int) d);
      }
    }
  }

  private void drawLabel(Graphics g, World world, Object label, Object color, double x, double y) {
    if (label instanceof NullLabel)
      return;
    String text = nLogo.agent.Dump.logoObject(label);
    g.setColor(color instanceof Number
               ? nLogo.agent.Color.getColor(((Number) color).doubleValue()) : Color.white);
    FontMetrics metrics = g.getFontMetrics();
    g.drawString(text, screenX(world, x + 0.5) - metrics.stringWidth(text),
                 screenY(world, y - 0.5));
  }
}
