package nLogo.agent;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.command.Procedure;
import nLogo.window.Engine;

/**
 * What the compiler made of a model's code: its declarations and its procedures. Variable and
 * breed names are kept in upper case; the interface globals come first among the globals, and
 * the built-in variables first among the turtle and patch variables.
 */
public final class Model {
  /**
   * Observer.realloc and Exporter both rely on these positions matching the observer's variables.
   */
  public Vector globals = new Vector();
  public Vector interfaceGlobals = new Vector();
  /**
   * Starts with the built-in names, so that positions match the VAR_ constants of Turtle and
   * Patch.
   */
  public Vector turtlesOwn = Turtle.getImplicitVariables();
  public Vector patchesOwn = Patch.getImplicitVariables();
  /** breed name -> the breed's agentset, filled in by World.realloc */
  public Hashtable breeds = new Hashtable();
  /** "BREED-OWN" -> Vector of the breed's own variable names */
  public Hashtable breedsOwn = new Hashtable();
  /** procedure name -> Procedure */
  public Hashtable procedures = new Hashtable();
  private String nLogoVersion = "0";

  /**
   * Hands the engine and its world to the instructions of every procedure.
   */
  public final void init(Engine nle) {
    // Every procedure gets the same engine, in Hashtable order.
    for (Enumeration e = procedures.elements(); e.hasMoreElements();)
      ((Procedure) e.nextElement()).init(nle);
  }

  public final Enumeration getProcedures() {
    return procedures.elements();
  }

  /**
   * The version of the program that saved the model; "0" when the file didn't say.
   */
  public final String getnLogoVersion() {
    return nLogoVersion;
  }

  public final void nLogoVersion(String version) {
    nLogoVersion = version;
  }
}
