/*
 * Reads an exported world line by line. A section name starts a new section. The first line after
 * it gives the column names, and each later line is one agent's values, parsed with the compiler's
 * tokenizer and constant parser. The world is cleared only at the first section.
 */
package nLogo.agent;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

import nLogo.compiler.CompilerError;
import nLogo.compiler.CompilerErrorBox;
import nLogo.compiler.Parser;
import nLogo.compiler.TokenVector;
import nLogo.compiler.Tokenizer;
import nLogo.window.Engine;

/**
 * Reads back what Exporter wrote: at its first section the world is cleared, then the globals,
 * turtles and patches take the values in the file. Variables the model doesn't have are skipped.
 * A file that doesn't begin with an export's header or a section is refused, and the world stays.
 */
final class Importer {
  private final Engine nle;
  private final World world;

  Importer(Engine nle) {
    this.nle = nle;
    world = nle.world;
  }

  final void importWorld(BufferedReader reader) throws IOException {
    boolean header = false;
    String section = null;
    Vector names = null;
    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
      if (line.trim().length() == 0)
        continue;
      if (line.equals("GLOBALS") || line.equals("TURTLES") || line.equals("PATCHES")) {
        // Clearing happens once, at the first section, so all three sections fill one emptied
        // world.
        if (section == null)
          world.clearAll();
        section = line;
        names = null;
        continue;
      }
      // before the first section, only the lines of an export's header
      if (section == null) {
        // The first non-blank line must begin the header, and further lines up to the first
        // section are skipped. A file whose first line is neither ends the loop with section still
        // null, which throws below.
        if (!header && !line.startsWith("\"export-world data"))
          break;
        header = true;
        continue;
      }
      Vector values = readValues(line);
      // The first line after a section name holds the column names, parsed as constants like any
      // other row.
      if (names == null) {
        names = values;
        continue;
      }
      try {
        if (section.equals("GLOBALS"))
          importGlobals(names, values);
        else if (section.equals("TURTLES"))
          importTurtle(names, values);
        else
          importPatch(names, values);
      }
      catch (AgentException ex) {
        throw new IOException(ex.getMessage());
      }
    }
    if (section == null)
      throw new IOException("not an exported world");
  }

  private Vector readValues(String line) throws IOException {
    CompilerErrorBox errorBox = new CompilerErrorBox();
    TokenVector tokens = Tokenizer.tokenize(line, errorBox);
    if (errorBox.getErrorCount() > 0)
      throw new IOException(errorBox.getError(0).getDescription() + ": " + line);
    Vector values = new Vector();
    try {
      while (tokens.lookAhead().getType() != 2)
        values.addElement(Parser.getConstantValue(tokens, true, world));
    }
    catch (CompilerError error) {
      throw new IOException(error.getDescription() + ": " + line);
    }
    return values;
  }

  private void importGlobals(Vector names, Vector values) {
    for (int i = 0; i < names.size() && i < values.size(); i++)
      world.setObserverVariableByName((String) names.elementAt(i), values.elementAt(i));
  }

  private void importTurtle(Vector names, Vector values) throws AgentException {
    // The WHO column picks the turtle, so ids survive an export and import.
    int who = ((Number) values.elementAt(names.indexOf("WHO"))).intValue();
    Turtle turtle = world.getOrCreateTurtle(who);
    turtle.isBlank(false);
    // the breed goes first, so that the breed's own variables exist
    int breedIndex = names.indexOf("BREED");
    if (breedIndex != -1) {
      // Exporter writes a breed as its print name, which is read back as a string. The string is
      // upper-cased to match the breed table. A name the model no longer has leaves the turtle a
      // plain turtle.
      AgentSet breed = world.getBreed(((String) values.elementAt(breedIndex)).toUpperCase());
      turtle.setTurtleVariable(Turtle.VAR_BREED, breed == null ? world.turtles() : breed);
    }
    for (int i = 0; i < names.size() && i < values.size(); i++) {
      int vn = world.indexOfVariable(turtle, (String) names.elementAt(i));
      // WHO and BREED are skipped because they were handled above. So is any name this turtle has
      // no variable for, such as another breed's.
      if (vn == -1 || vn == Turtle.VAR_WHO || vn == Turtle.VAR_BREED)
        continue;
      Object value = values.elementAt(i);
      // Exporter writes a missing label as an empty string, so an empty string read back becomes
      // the empty label again.
      if (vn == Turtle.VAR_LABEL && "".equals(value))
        value = NullLabel.theNullLabel;
      turtle.setTurtleVariable(vn, value);
    }
  }

  private void importPatch(Vector names, Vector values) throws AgentException {
    // The coordinates are read by position: PXCOR and PYCOR are the first two patch variables, so
    // they are the first two columns Exporter writes.
    Patch patch = world.getPatchAt(
        ((Number) values.elementAt(Patch.VAR_PXCOR)).doubleValue(),
        ((Number) values.elementAt(Patch.VAR_PYCOR)).doubleValue());
    for (int i = 0; i < names.size() && i < values.size(); i++) {
      int vn = world.patchesOwnIndexOf((String) names.elementAt(i));
      if (vn == -1 || vn == Patch.VAR_PXCOR || vn == Patch.VAR_PYCOR)
        continue;
      Object value = values.elementAt(i);
      if (vn == Patch.VAR_PLABEL && "".equals(value))
        value = NullLabel.theNullLabel;
      patch.setPatchVariable(vn, value);
    }
  }
}
