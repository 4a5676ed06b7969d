/*
 * Edits a plot's pens as text, one pen a line. set() writes each pen and keeps the first one as a
 * template; get() parses each nonblank line into a clone of that template with the fields
 * replaced. So set() must run before get(). valid() is true only when parsing succeeds and yields
 * at least one pen.
 */
package nLogo.window.properties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Label;
import java.awt.TextArea;
import java.util.StringTokenizer;
import java.util.Vector;

import nLogo.util.Utils;
import nLogo.window.graphing.GraphPen;

/**
 * Edits a plot's pens as text, a pen a line: "name" interval mode color (an RGB number) and
 * whether the legend shows it.
 */
class PlotPensEditor extends PropertyEditor {
  private final TextArea text = new TextArea(5, 40);
  private GraphPen template;

  PlotPensEditor(EditView editView, PropertyAccessor accessor, String name) {
    super(editView, accessor, name);
    setLayout(new BorderLayout(5, 0));
    add(new Label(name), BorderLayout.WEST);
    add(text, BorderLayout.CENTER);
  }

  boolean valid() {
    try {
      return ((Vector) get()).size() > 0;
    }
    catch (RuntimeException ex) {
      return false;
    }
  }

  Object get() {
    Vector pens = new Vector();
    StringTokenizer lines = new StringTokenizer(text.getText(), "\n");
    while (lines.hasMoreTokens()) {
      String line = lines.nextToken().trim();
      if (line.length() == 0)
        continue;
      // The name lies between the first character and the last double quote, and the fields follow
      // that quote: the line "\"pen 1\" 1.0 0 -16777216 true" gives a black pen named pen 1,
      // interval 1.0, mode 0, shown in the legend.
      int close = line.lastIndexOf('"');
      // The clone keeps the template's other settings and gets its own copy of the points vector;
      // temporary is then forced off.
      GraphPen pen = (GraphPen) template.clone();
      pen.temporary(false);
      pen.displayName(Utils.unEscapeString(line.substring(1, close)));
      StringTokenizer fields = new StringTokenizer(line.substring(close + 1));
      // A missing field throws NoSuchElementException and a bad number throws
      // NumberFormatException, both RuntimeExceptions that valid() turns into false.
      pen.plotInterval(Double.valueOf(fields.nextToken()).doubleValue());
      pen.plotPenMode(Integer.parseInt(fields.nextToken()));
      // new Color(int) ignores the alpha byte that getRGB() wrote, so the color is opaque.
      pen.color(new Color(Integer.parseInt(fields.nextToken())));
      // Only "true", in any case, reads as true; any other word is false.
      pen.showInPensLegend(Boolean.valueOf(fields.nextToken()).booleanValue());
      pens.addElement(pen);
    }
    return pens;
  }

  void set(Object value) {
    Vector pens = (Vector) value;
    // There must be at least one pen: an empty vector throws ArrayIndexOutOfBoundsException.
    template = (GraphPen) pens.elementAt(0);
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < pens.size(); i++) {
      GraphPen pen = (GraphPen) pens.elementAt(i);
      buf.append("\"" + Utils.escapeString(pen.displayName()) + "\" " + pen.plotInterval() + " "
                 + pen.plotPenMode() + " " + pen.color().getRGB() + " "
                 + pen.showInPensLegend() + "\n");
    }
    text.setText(buf.toString());
  }
}
