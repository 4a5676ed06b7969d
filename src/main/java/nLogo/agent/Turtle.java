/*
 * A turtle keeps its variables in one array, along with its current patch and a cached shape.
 * Moves go through xandycor, which wraps the coordinates and shifts the turtle between patches'
 * turtlesHere lists. The setters check the kinds of the built-in variables and mark the patch
 * dirty. Changing the breed moves the turtle between breed sets and resizes its variables through
 * realloc.
 */
package nLogo.agent;

import java.util.Vector;

import nLogo.shapes.ShapeModel;
import nLogo.util.Utils;

/**
 * A turtle. Its first variables are WHO, COLOR, HEADING, XCOR, YCOR, SHAPE, LABEL, LABEL-COLOR,
 * BREED and HIDDEN?; the model's turtles-own variables, then its breed's, follow.
 */
public final class Turtle extends Agent {
  public static final int VAR_WHO = 0;
  public static final int VAR_COLOR = 1;
  public static final int VAR_HEADING = 2;
  public static final int VAR_XCOR = 3;
  public static final int VAR_YCOR = 4;
  public static final int VAR_SHAPE = 5;
  public static final int VAR_LABEL = 6;
  public static final int VAR_LABELCOLOR = 7;
  public static final int VAR_BREED = 8;
  public static final int VAR_HIDDEN = 9;
  public static final int NUMBER_PREDEFINED_VARS = 10;

  /**
   * These are the pure hues in the middle of the fourteen color bands; a new turtle gets one at
   * random.
   */
  private static final double[] COLORS = {
    5, 15, 25, 35, 45, 55, 65, 75, 85, 95, 105, 115, 125, 135 };

  private Patch currentPatch;
  private ShapeModel cachedShape;
  private boolean isBlank = false;

  /**
   * A turtle at the origin, in the world's turtles under its id.
   */
  public Turtle(World world, int id) {
    super(world, 2);
    this.id = id;
    AgentSet breed = world.turtles();
    // A new turtle's breed is always the plain turtle set, and its array is sized for that breed.
    variables = new Object[world.getVariablesArraySize(this, breed)];
    variables[VAR_WHO] = Utils.reuseInteger(id);
    variables[VAR_COLOR] = new Double(COLORS[Utils.random.nextInt(COLORS.length)]);
    variables[VAR_HEADING] = Utils.ZERO_DOUBLE;
    variables[VAR_XCOR] = Utils.ZERO_DOUBLE;
    variables[VAR_YCOR] = Utils.ZERO_DOUBLE;
    variables[VAR_SHAPE] = "default";
    variables[VAR_LABEL] = NullLabel.theNullLabel;
    variables[VAR_LABELCOLOR] = Utils.WHITE;
    variables[VAR_BREED] = breed;
    variables[VAR_HIDDEN] = Boolean.FALSE;
    for (int i = NUMBER_PREDEFINED_VARS; i < variables.length; i++)
      variables[i] = Utils.ZERO_DOUBLE;
    // The sparse turtles set files it at the slot of its id, and moveToPatch then enters it on the
    // origin patch.
    breed.add(this);
    moveToPatch(world.getPatchAt(0, 0));
  }

  public static Vector getImplicitVariables() {
    Vector result = new Vector();
    result.addElement("WHO");
    result.addElement("COLOR");
    result.addElement("HEADING");
    result.addElement("XCOR");
    result.addElement("YCOR");
    result.addElement("SHAPE");
    result.addElement("LABEL");
    result.addElement("LABEL-COLOR");
    result.addElement("BREED");
    result.addElement("HIDDEN?");
    return result;
  }

  public final int id() {
    return id;
  }

  /**
   * -1 marks a turtle that is gone.
   */
  public final void id(int id) {
    this.id = id;
  }

  /**
   * A blank turtle was made by import-world to be filled in from the file.
   */
  public final void isBlank(boolean isBlank) {
    this.isBlank = isBlank;
  }

  public final double xcor() {
    return ((Number) variables[VAR_XCOR]).doubleValue();
  }

  public final double ycor() {
    return ((Number) variables[VAR_YCOR]).doubleValue();
  }

  public final double heading() {
    return ((Number) variables[VAR_HEADING]).doubleValue();
  }

  public final boolean hidden() {
    return ((Boolean) variables[VAR_HIDDEN]).booleanValue();
  }

  public final void hidden(boolean hidden) {
    variables[VAR_HIDDEN] = hidden ? Boolean.TRUE : Boolean.FALSE;
    world.markPatchDirty(getPatchHere());
  }

  public final AgentSet getBreed() {
    return (AgentSet) variables[VAR_BREED];
  }

  public final ShapeModel cachedShape() {
    return cachedShape;
  }

  public final void cachedShape(ShapeModel shape) {
    cachedShape = shape;
  }

  public final Patch getPatchHere() {
    return currentPatch;
  }

  /**
   * Moves the turtle, wrapping the coordinates around the world's edges.
   */
  public final void xandycor(Double x, Double y) {
    double wx = world.wrapX(x.doubleValue());
    double wy = world.wrapY(y.doubleValue());
    // If wrapping leaves a coordinate unchanged, the caller's Double is stored as is. XCOR and
    // YCOR always hold Doubles, which the setters below cast to.
    variables[VAR_XCOR] = (wx == x.doubleValue()) ? x : new Double(wx);
    variables[VAR_YCOR] = (wy == y.doubleValue()) ? y : new Double(wy);
    moveToPatch(world.getPatchAt(wx, wy));
  }

  private void moveToPatch(Patch patch) {
    // Only a change of patch touches the lists. The old patch is marked dirty so it is redrawn
    // without the turtle.
    if (patch != currentPatch) {
      if (currentPatch != null) {
        // Each turtlesHere list is changed only while holding its own lock.
        synchronized (currentPatch.turtlesHere) {
          currentPatch.turtlesHere.removeElement(this);
        }
        world.markPatchDirty(currentPatch);
      }
      synchronized (patch.turtlesHere) {
        patch.turtlesHere.addElement(this);
      }
      currentPatch = patch;
    }
    // The new patch is marked even when the turtle stayed on it, since its place within the patch
    // may have changed.
    world.markPatchDirty(patch);
  }

  public final Object getTurtleVariable(int vn) {
    return variables[vn];
  }

  /**
   * WHO can't be set; the built-in variables take values of their own kind only.
   */
  public final void setTurtleVariable(int vn, Object value) throws AgentException {
    switch (vn) {
    case VAR_WHO:
      throw new AgentException("you can't change a turtle's ID number");
    case VAR_COLOR:
    case VAR_LABELCOLOR:
      variables[vn] = number(vn, value);
      break;
    case VAR_HEADING:
      {
        double heading = Utils.mod(number(vn, value).doubleValue(), 360);
        variables[vn] = new Double(heading);
      }
      break;
    case VAR_XCOR:
      // Setting one coordinate calls xandycor with the other unchanged, so the turtle is wrapped
      // and changes patch like in any move.
      xandycor(new Double(number(vn, value).doubleValue()), (Double) variables[VAR_YCOR]);
      break;
    case VAR_YCOR:
      xandycor((Double) variables[VAR_XCOR], new Double(number(vn, value).doubleValue()));
      break;
    case VAR_SHAPE:
      {
        // Only a string the world accepts as a shape is stored. Clearing the cached shape forces a
        // new lookup.
        String shape = (value instanceof String) ? world.checkShapeName((String) value) : null;
        if (shape == null)
          throw new AgentException("\"" + value + "\" is not a currently defined shape");
        variables[vn] = shape;
        cachedShape = null;
      }
      break;
    case VAR_BREED:
      // Only the plain turtle set or one of the world's breeds is accepted.
      if (!(value instanceof AgentSet)
          || (value != world.turtles() && !world.isBreed((AgentSet) value)))
        throw new AgentException("can't set BREED to non-breed " + Dump.logoObject(value));
      setBreed((AgentSet) value);
      break;
    case VAR_HIDDEN:
      if (!(value instanceof Boolean))
        throw new AgentException("can't set HIDDEN? to non-boolean " + Dump.logoObject(value));
      hidden(((Boolean) value).booleanValue());
      break;
    default:
      variables[vn] = value;
      // Model variables return early: they take any value and don't mark the patch dirty.
      return;
    }
    world.markPatchDirty(currentPatch);
  }

  private Number number(int vn, Object value) throws AgentException {
    if (!(value instanceof Number))
      throw new AgentException("can't set " + world.turtlesOwnNameAt(vn) + " to non-number "
                               + Dump.logoObject(value));
    return (Number) value;
  }

  private void setBreed(AgentSet breed) {
    AgentSet oldBreed = getBreed();
    // The plain turtle set holds every turtle whatever its breed, so only breed sets are left or
    // joined here.
    if (oldBreed != world.turtles())
      oldBreed.remove(this);
    if (breed != world.turtles())
      breed.add(this);
    variables[VAR_BREED] = breed;
    cachedShape = null;
    // Because compiling is false, realloc keeps the turtles-own values in place and starts the new
    // breed's variables at zero.
    realloc(false);
  }

  /**
   * A new turtle on the same spot, with this turtle's variables and breed.
   */
  public final Turtle hatch() {
    // The child gets the next id and starts at the origin as a plain turtle. Then the parent's
    // values replace its own, except WHO.
    Turtle child = new Turtle(world, world.turtles().nextIndex());
    Object[] newVariables = new Object[variables.length];
    // The copy shares the parent's value objects; only the array is new.
    System.arraycopy(variables, 0, newVariables, 0, variables.length);
    newVariables[VAR_WHO] = child.variables[VAR_WHO];
    child.variables = newVariables;
    // The copied BREED only names the breed, so the child must also join that breed's set.
    if (getBreed() != world.turtles())
      getBreed().add(child);
    // Moving to the parent's coordinates takes the child off the origin patch and onto the
    // parent's.
    child.xandycor((Double) variables[VAR_XCOR], (Double) variables[VAR_YCOR]);
    return child;
  }

  final void realloc(boolean compiling) {
    AgentSet breed = getBreed();
    // A breed that the recompiled model no longer has makes the turtle a plain turtle.
    if (breed != world.turtles() && !world.isBreed(breed)) {
      breed = world.turtles();
      variables[VAR_BREED] = breed;
    }
    int turtlesOwnSize = world.model().turtlesOwn.size();
    Object[] newVariables = new Object[world.getVariablesArraySize(this, breed)];
    for (int i = 0; i < newVariables.length; i++) {
      int oldIndex;
      if (i < NUMBER_PREDEFINED_VARS)
        oldIndex = i;
      else if (i < turtlesOwnSize)
        oldIndex = compiling ? world.oldTurtlesOwnIndexOf(world.turtlesOwnNameAt(i)) : i;
      else if (compiling)
        oldIndex = world.oldBreedsOwnIndexOf(breed, world.breedsOwnNameAt(breed, i));
      else // a new breed starts its own variables at zero
        oldIndex = -1;
      newVariables[i] = (oldIndex != -1 && oldIndex < variables.length)
          ? variables[oldIndex] : Utils.ZERO_DOUBLE;
    }
    variables = newVariables;
  }

  public final Patch getPatchAtOffsets(double dx, double dy) {
    return world.getPatchAt(xcor() + dx, ycor() + dy);
  }

  public final Object getPatchVariable(int vn) {
    return currentPatch.getPatchVariable(vn);
  }

  public final void setPatchVariable(int vn, Object value) throws AgentException {
    currentPatch.setPatchVariable(vn, value);
  }

  public final String toString() {
    return "(turtle " + id + ")";
  }
}
