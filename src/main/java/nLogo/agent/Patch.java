/*
 * A patch keeps its fixed coordinates, its built-in and model variables, the turtles on it and
 * lazily built neighbor sets. Setters of drawn variables report the patch to the world as dirty.
 * Neighbor lookups go through the world's getPatchAt, using offsets from the patch's own
 * coordinates.
 */
package nLogo.agent;

import java.util.Vector;

import nLogo.util.FastVector;
import nLogo.util.Utils;

/**
 * One square of the world's grid. Its first variables are PXCOR, PYCOR, PCOLOR, PLABEL and
 * PLABEL-COLOR; the model's patches-own variables follow.
 */
public final class Patch extends Agent {
  public static final int VAR_PXCOR = 0;
  public static final int VAR_PYCOR = 1;
  public static final int VAR_PCOLOR = 2;
  public static final int VAR_PLABEL = 3;
  public static final int VAR_PLABELCOLOR = 4;
  public static final int NUMBER_PREDEFINED_VARS = 5;

  /** the turtles standing on this patch, oldest first */
  public final FastVector turtlesHere = new FastVector();
  /** true while the renderer has yet to draw a change */
  public boolean dirty = false;
  private final int pxcor;
  private final int pycor;
  private AgentSet neighbors;
  private AgentSet neighbors4;

  Patch(World world, int id, int pxcor, int pycor, int numVars) {
    super(world, 4);
    this.id = id;
    this.pxcor = pxcor;
    this.pycor = pycor;
    variables = new Object[numVars];
    // The coordinates are kept twice: as ints for lookups, and as variables for Logo code, which
    // setPatchVariable keeps from changing.
    variables[VAR_PXCOR] = Utils.reuseInteger(pxcor);
    variables[VAR_PYCOR] = Utils.reuseInteger(pycor);
    variables[VAR_PCOLOR] = Utils.ZERO_DOUBLE;
    variables[VAR_PLABEL] = NullLabel.theNullLabel;
    variables[VAR_PLABELCOLOR] = Utils.WHITE;
    for (int i = NUMBER_PREDEFINED_VARS; i < numVars; i++)
      variables[i] = Utils.ZERO_DOUBLE;
  }

  public static Vector getImplicitVariables() {
    Vector result = new Vector();
    result.addElement("PXCOR");
    result.addElement("PYCOR");
    result.addElement("PCOLOR");
    result.addElement("PLABEL");
    result.addElement("PLABEL-COLOR");
    return result;
  }

  public final int pxcor() {
    return pxcor;
  }

  public final int pycor() {
    return pycor;
  }

  public final double pc() {
    return ((Number) variables[VAR_PCOLOR]).doubleValue();
  }

  public final void pc(double color) {
    // Stores a fresh Double and marks the patch dirty so the renderer redraws it.
    variables[VAR_PCOLOR] = new Double(color);
    world.markPatchDirty(this);
  }

  public final Object label() {
    return variables[VAR_PLABEL];
  }

  public final void label(Object label) {
    variables[VAR_PLABEL] = label;
  }

  public final void labelColor(Object color) {
    variables[VAR_PLABELCOLOR] = color;
  }

  public final Object getPatchVariable(int vn) {
    return variables[vn];
  }

  /**
   * PXCOR and PYCOR can't be set; PCOLOR and PLABEL-COLOR take numbers only.
   */
  public final void setPatchVariable(int vn, Object value) throws AgentException {
    switch (vn) {
    case VAR_PXCOR:
    case VAR_PYCOR:
      throw new AgentException("you can't change a patch's coordinates");
    case VAR_PCOLOR:
    case VAR_PLABELCOLOR:
      // A non-number is refused before anything is stored, so the old color stays.
      if (!(value instanceof Number))
        throw new AgentException("can't set " + world.patchesOwnNameAt(vn)
                                 + " to non-number " + Dump.logoObject(value));
      variables[vn] = value;
      world.markPatchDirty(this);
      break;
    case VAR_PLABEL:
      variables[vn] = value;
      world.markPatchDirty(this);
      break;
    // Model variables take any value and don't mark the patch dirty.
    default:
      variables[vn] = value;
    }
  }

  final void realloc(boolean compiling) {
    Object[] newVariables = new Object[world.getVariablesArraySize(this)];
    for (int i = 0; i < newVariables.length; i++) {
      // Built-in variables keep their index. Model variables are found by name in the old model,
      // so a new one starts at zero and a removed one is dropped.
      int oldIndex = (i < NUMBER_PREDEFINED_VARS) ? i
          : world.oldModel().patchesOwn.indexOf(world.patchesOwnNameAt(i));
      newVariables[i] = (oldIndex != -1 && oldIndex < variables.length)
          ? variables[oldIndex] : Utils.ZERO_DOUBLE;
    }
    variables = newVariables;
  }

  /**
   * The patch at the offsets, wrapping around the world's edges.
   */
  public final Patch getPatchAtOffsets(double dx, double dy) {
    // getPatchAt does the wrapping. For the patch at (0, 0), offsets (-1, 0) ask for x = -1, which
    // the world maps back onto its grid.
    return world.getPatchAt(pxcor + dx, pycor + dy);
  }

  /**
   * This int overload is what the eight compass methods below call.
   */
  public final Patch getPatchAtOffsets(int dx, int dy) {
    return world.getPatchAt(pxcor + dx, pycor + dy);
  }

  public final Patch getPatchNorth() {
    return getPatchAtOffsets(0, 1);
  }

  public final Patch getPatchSouth() {
    return getPatchAtOffsets(0, -1);
  }

  public final Patch getPatchEast() {
    return getPatchAtOffsets(1, 0);
  }

  public final Patch getPatchWest() {
    return getPatchAtOffsets(-1, 0);
  }

  public final Patch getPatchNorthEast() {
    return getPatchAtOffsets(1, 1);
  }

  public final Patch getPatchNorthWest() {
    return getPatchAtOffsets(-1, 1);
  }

  public final Patch getPatchSouthEast() {
    return getPatchAtOffsets(1, -1);
  }

  public final Patch getPatchSouthWest() {
    return getPatchAtOffsets(-1, -1);
  }

  /**
   * The eight surrounding patches, clockwise from north.
   */
  public final AgentSet getNeighbors() {
    // Built on first use and then reused, since the neighbors follow from the fixed coordinates.
    // The packed set keeps the eight in this order.
    if (neighbors == null)
      neighbors = new AgentSet(Patch.class, new Agent[] {
          getPatchNorth(), getPatchNorthEast(), getPatchEast(), getPatchSouthEast(),
          getPatchSouth(), getPatchSouthWest(), getPatchWest(), getPatchNorthWest() });
    return neighbors;
  }

  /**
   * The four patches north, east, south and west.
   */
  public final AgentSet getNeighbors4() {
    // Cached the same way as the eight-neighbor set.
    if (neighbors4 == null)
      neighbors4 = new AgentSet(Patch.class, new Agent[] {
          getPatchNorth(), getPatchEast(), getPatchSouth(), getPatchWest() });
    return neighbors4;
  }

  public final String toString() {
    return "(patch " + pxcor + " " + pycor + ")";
  }
}
