package nLogo.shapes;

import java.awt.Color;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A turtle shape: its name, whether it turns with the turtle's heading, the index of the color
 * that takes the turtle's color, and the lines that describe its drawing elements, in a box 300
 * wide and high: "polygon x1 y1 x2 y2 ...", "line x1 y1 x2 y2" and "circle x y diameter".
 */
public class ShapeModel {
  /**
   * Written as the first line of save(); it may be empty until EditorFrame.finish sets a name.
   */
  private String name = "";
  private Boolean rotatable = Boolean.TRUE;
  private Integer editableColorIndex = new Integer(0);
  private final Vector elements = new Vector();

  public ShapeModel() {
  }

  /**
   * The element list is copied, so adding to the copy leaves this shape's list as it was. The
   * strings themselves are shared.
   */
  public ShapeModel(ShapeModel other) {
    name = other.name;
    rotatable = other.rotatable;
    editableColorIndex = other.editableColorIndex;
    for (int i = 0; i < other.elements.size(); i++)
      elements.addElement(other.elements.elementAt(i));
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isRotatable() {
    return rotatable.booleanValue();
  }

  public int elementCount() {
    return elements.size();
  }

  public String elementAt(int i) {
    return (String) elements.elementAt(i);
  }

  public void setRotatable(Boolean rotatable) {
    this.rotatable = rotatable;
  }

  public void setEditableColorIndex(Integer index) {
    editableColorIndex = index;
  }

  public void addElement(String element) {
    elements.addElement(element);
  }

  /**
   * Draws the shape in the color, centred on (cx, cy), size pixels across, turned to the
   * heading when the shape turns.
   */
  public void paint(Graphics g, Color color, double cx, double cy, double size, double heading) {
    g.setColor(color);
    // A size of 300 draws at 1:1. The list cell's 26 gives about 0.087.
    double scale = size / 300.0;
    double angle = isRotatable() ? Math.toRadians(heading) : 0;
    double cos = Math.cos(angle);
    double sin = Math.sin(angle);
    for (int e = 0; e < elements.size(); e++) {
      StringTokenizer tokens = new StringTokenizer((String) elements.elementAt(e));
      // Blank element lines are skipped. A non-numeric value makes Double.valueOf throw out of
      // paint.
      if (!tokens.hasMoreTokens())
        continue;
      String kind = tokens.nextToken();
      double[] values = new double[tokens.countTokens()];
      for (int i = 0; i < values.length; i++)
        values[i] = Double.valueOf(tokens.nextToken()).doubleValue();
      // With an odd count the last value forms no point. For "circle x y d" this leaves one point
      // (x, y), and d stays in values[2].
      int[] xs = new int[values.length / 2];
      int[] ys = new int[values.length / 2];
      for (int i = 0; i < xs.length; i++) {
        // Shape point (150, 150) lands on (cx, cy). Screen y grows downward, so a positive heading
        // turns clockwise. At heading 90, scale 1 and centre (150, 150), point (300, 150) goes to
        // (150, 300).
        double x = (values[2 * i] - 150) * scale;
        double y = (values[2 * i + 1] - 150) * scale;
        xs[i] = (int) Math.round(cx + x * cos - y * sin);
        ys[i] = (int) Math.round(cy + x * sin + y * cos);
      }
      // Any other kind, and a line without exactly two points, draws nothing.
      if (kind.equals("polygon"))
        g.fillPolygon(xs, ys, xs.length);
      else if (kind.equals("line") && xs.length == 2)
        g.drawLine(xs[0], ys[0], xs[1], ys[1]);
      else if (kind.equals("circle") && values.length >= 3) {
        // The diameter is only scaled, since a circle looks the same at any heading.
        int d = (int) Math.round(values[2] * scale);
        g.fillOval(xs[0] - d / 2, ys[0] - d / 2, d, d);
      }
    }
  }

  /**
   * The shape as a model file's shapes section holds it: name, rotatable, color index, then the
   * elements, one a line.
   */
  public String save() {
    StringBuffer buf = new StringBuffer();
    // Boolean and Integer print as "true"/"false" and digits. Each field and element ends in "\n".
    buf.append(name + "\n" + rotatable + "\n" + editableColorIndex + "\n");
    for (int i = 0; i < elements.size(); i++)
      buf.append(elements.elementAt(i) + "\n");
    return buf.toString();
  }
}
