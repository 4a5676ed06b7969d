/*
 * Turns Logo values into text in one of two forms. The plain form is for display. The readable
 * form quotes and escapes strings and writes agentsets in braces. Lists recurse element by element
 * in whichever form was asked for. model writes a compiled model's declarations, followed by each
 * procedure's own dump.
 */
package nLogo.agent;

import java.util.Enumeration;

import nLogo.command.Procedure;
import nLogo.util.Utils;

/**
 * Prints Logo values. The readable form writes strings in quotes and agentsets in braces, as the
 * compiler reads constants back in.
 */
public final class Dump {
  public static String logoObject(Object obj) {
    return logoObject(obj, false);
  }

  public static String logoObject(Object obj, boolean readable) {
    if (obj instanceof String)
      return readable ? "\"" + Utils.escapeString((String) obj) + "\"" : (String) obj;
    if (obj instanceof LogoList) {
      LogoList list = (LogoList) obj;
      StringBuffer buf = new StringBuffer("[");
      for (int i = 0; i < list.size(); i++) {
        if (i > 0)
          buf.append(" ");
        buf.append(logoObject(list.elementAt(i), readable));
      }
      return buf.append("]").toString();
    }
    if (obj instanceof AgentSet) {
      AgentSet set = (AgentSet) obj;
      // Named sets such as breeds print as their name for display. The readable form always spells
      // out the members, so what is read back is the agents rather than a name.
      if (!readable && set.printName() != null)
        return set.printName();
      return agentSet(set);
    }
    // Anything else, including nobody and the empty label, prints with its own toString.
    return String.valueOf(obj);
  }

  /**
   * {TURTLES 1 2}, {PATCHES [0 0] [1 2]} or {OBSERVER}.
   */
  private static String agentSet(AgentSet set) {
    StringBuffer buf = new StringBuffer("{");
    if (set.type() == Observer.class)
      return buf.append("OBSERVER}").toString();
    // Any type other than Turtle is written as PATCHES.
    buf.append(set.type() == Turtle.class ? "TURTLES" : "PATCHES");
    for (Enumeration e = set.elements(); e.hasMoreElements();) {
      Agent agent = (Agent) e.nextElement();
      if (agent instanceof Turtle)
        buf.append(" " + ((Turtle) agent).id());
      else
        buf.append(" [" + ((Patch) agent).pxcor() + " " + ((Patch) agent).pycor() + "]");
    }
    return buf.append("}").toString();
  }

  /**
   * The declarations and the code of every procedure of a model.
   */
  public static String model(Model model) {
    StringBuffer buf = new StringBuffer();
    buf.append("globals " + model.globals + "\n");
    buf.append("interface globals " + model.interfaceGlobals + "\n");
    buf.append("turtles-own " + model.turtlesOwn + "\n");
    buf.append("patches-own " + model.patchesOwn + "\n");
    buf.append("breeds-own " + model.breedsOwn + "\n");
    // Procedures come out in the Hashtable's order, not their order in the code.
    for (Enumeration e = model.getProcedures(); e.hasMoreElements();)
      buf.append(((Procedure) e.nextElement()).dump());
    return buf.toString();
  }
}
