/*
 * Holds the model's globals as the observer's variables and looks up patches from the origin.
 * There are no built-in observer variables, so every slot is a global.
 */
package nLogo.agent;

import java.util.Vector;

import nLogo.util.Utils;

/**
 * The observer: it holds the globals, and stands at the world's origin.
 */
public final class Observer extends Agent {
  Observer(World world) {
    super(world, 1);
    variables = new Object[world.getVariablesArraySize(this)];
    for (int i = 0; i < variables.length; i++)
      variables[i] = Utils.ZERO;
  }

  /**
   * The observer has no built-in variables.
   */
  public static Vector getImplicitVariables() {
    return new Vector();
  }

  public final void setObserverVariable(int vn, Object value) {
    variables[vn] = value;
  }

  final void realloc(boolean compiling) {
    Object[] newVariables = new Object[world.getVariablesArraySize(this)];
    for (int i = 0; i < newVariables.length; i++) {
      // After a recompile, each global takes the value of the same-named global in the old model.
      // New ones start at zero.
      int oldIndex = world.oldModel().globals.indexOf(world.observerOwnsNameAt(i));
      newVariables[i] = (oldIndex != -1 && oldIndex < variables.length)
          ? variables[oldIndex] : Utils.ZERO;
    }
    variables = newVariables;
  }

  public final Patch getPatchAtOffsets(double dx, double dy) {
    return world.getPatchAt(dx, dy);
  }

  public final String toString() {
    return "observer";
  }
}
