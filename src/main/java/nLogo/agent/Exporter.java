package nLogo.agent;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Writes the state of a world: the globals, then every turtle, then every patch. Each section is
 * its name, a line of variable names, and one line of values per agent, written so that the
 * compiler reads them back as constants.
 */
final class Exporter {
  private final World world;

  Exporter(World world) {
    this.world = world;
  }

  final void exportWorld(PrintWriter writer) throws IOException {
    writer.println("GLOBALS");
    // Observer.realloc places each variable by its position in globals, so the names and values
    // line up.
    writeNames(writer, world.model().globals);
    writeValues(writer, world.observer().variables);
    writer.println();

    writer.println("TURTLES");
    Vector turtleNames = new Vector();
    // One column list covers all turtles: turtles-own first, then each breed variable not already
    // listed.
    for (int i = 0; i < world.model().turtlesOwn.size(); i++)
      turtleNames.addElement(world.model().turtlesOwn.elementAt(i));
    // Breeds are visited in Hashtable order, so the breed columns come in that order.
    for (Enumeration e = world.model().breedsOwn.elements(); e.hasMoreElements();) {
      Vector owns = (Vector) e.nextElement();
      for (int i = 0; i < owns.size(); i++)
        if (!turtleNames.contains(owns.elementAt(i)))
          turtleNames.addElement(owns.elementAt(i));
    }
    writeNames(writer, turtleNames);
    for (Enumeration e = world.turtles().elements(); e.hasMoreElements();) {
      Turtle turtle = (Turtle) e.nextElement();
      Object[] values = new Object[turtleNames.size()];
      for (int i = 0; i < values.length; i++) {
        // -1 means this turtle's breed lacks the variable, and writeValues writes it as nobody.
        int vn = world.indexOfVariable(turtle, (String) turtleNames.elementAt(i));
        // Every turtle line has one value per column, so every line is as long as the names line.
        values[i] = (vn == -1) ? null : turtle.variables[vn];
      }
      writeValues(writer, values);
    }
    writer.println();

    writer.println("PATCHES");
    writeNames(writer, world.model().patchesOwn);
    // Patch values are written by array position, so patchesOwn must match the array's layout.
    for (Enumeration e = world.patches().elements(); e.hasMoreElements();)
      writeValues(writer, ((Agent) e.nextElement()).variables);
    writer.println();
  }

  private void writeNames(PrintWriter writer, Vector names) {
    StringBuffer buf = new StringBuffer();
    // Each name is written in readable form, as a quoted string.
    for (int i = 0; i < names.size(); i++)
      buf.append((i > 0 ? " " : "") + Dump.logoObject(names.elementAt(i), true));
    writer.println(buf.toString());
  }

  /**
   * A variable the agent doesn't have (another breed's) is written as nobody; a breed as its
   * name; no label as an empty string.
   */
  private void writeValues(PrintWriter writer, Object[] values) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < values.length; i++) {
      Object value = values[i];
      if (value == null)
        value = Nobody.nobody;
      else if (value instanceof AgentSet && ((AgentSet) value).printName() != null)
        value = ((AgentSet) value).printName();
      else if (value instanceof NullLabel)
        value = "";
      buf.append((i > 0 ? " " : "") + Dump.logoObject(value, true));
    }
    writer.println(buf.toString());
  }
}
