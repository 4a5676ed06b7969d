package nLogo.agent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.shapes.ShapeModel;
import nLogo.util.Exceptions;
import nLogo.util.FastVector;
import nLogo.util.Utils;
import nLogo.window.Engine;

/**
 * World contains the various agentsets and their agents, as well as the procedures
 * that operate on them. User interface concerns are delegated to nle.
 */
public final class World {

  private Engine nle;
  public boolean comparisonMode = false;
  private int screenEdgeX; // rightmost visible X (== (screenSizeX-1)/2)
  private int screenEdgeY; // topmost visible Y (== (screenSizeY-1)/2)
  private int screenSizeX; // 2*screenEdgeX +1
  private int screenSizeY; // 2*screenEdgeY +1
  // agentset holding the one and only observer
  private AgentSet observers = null;
  private Observer observer = null;
  private AgentSet patches = null;
  private AgentSet turtles = null;
  // scratch array with one value per patch, allocated lazily
  private double patchScratch[][];
  // the PatchCustodian keeps track of the dirty state
  // of all the patches for the renderer to ask questions
  // of.
  private PatchCustodian patchCustodian = new PatchCustodian();
  // the default shape associated with each breed, keyed by upper-case breed name
  public Hashtable breedShapes = null;
  // variable and breed declarations of the current and the previous model
  private Model model = new Model();
  private Model oldModel = new Model();
  private long timer; // the time from the last reset-timer, in milliseconds

  // various manipulations of screen edges and sizes:

  public final int screenEdgeX() {
    return screenEdgeX;
  }

  public final int screenEdgeY() {
    return screenEdgeY;
  }

  public final int screenSizeX() {
    return screenSizeX;
  }

  public final int screenSizeY() {
    return screenSizeY;
  }

  /**
   * Wraps the coordinate and rounds it to the nearest integer; positive halves
   * round up, negative halves round towards zero.
   */

  public final int roundX(double x) {
    x = wrapX(x);

    // x is already wrapped into [-edge-0.5, edge+0.5), so the result always lies in [-edge, edge].
    // Example: 2.5 gives 3, -2.5 gives -2, -2.6 gives -3.
    if (x > 0)
      return (int) (x + 0.5);
    else {
      int intPart = (int) x;
      double fractPart = intPart - x;
      return (fractPart > 0.5) ? (intPart - 1) : intPart;
    }
  }

  public final int roundY(double y) {
    y = wrapY(y);
    if (y > 0)
      return (int) (y + 0.5);
    else {
      int intPart = (int) y;
      double fractPart = intPart - y;
      return (fractPart > 0.5) ? (intPart - 1) : intPart;
    }
  }

  /**
   * shifts and wraps a x coordinate to the left or right if it goes past the
   * edge
   */

  public final double wrapX(double x) {
    return wrap(x, screenEdgeX + 0.5);
  }

  /**
   * shifts and wraps a y coordinate to the top or bottom if it goes past the
   * edge
   */

  public final double wrapY(double y) {
    return wrap(y, screenEdgeY + 0.5);
  }

  /**
   * Wraps a coordinate onto the torus so the result lies in [-max, max). Java's % keeps the sign
   * of the dividend, so each branch shifts by one full width (2 * max) only when the remainder is
   * still out of range. Example with screenEdgeX 5 (max 5.5, width 11): 6 gives -5, -6 gives 5, 17
   * gives 6 and then -5.
   */
  private final double wrap(double pos, double max) {

    if (pos >= max) {
      double result = pos % (max * 2);
      return (result >= max) ? (result - (max * 2)) : result;
    } else if (pos < -max) {
      double result = pos % (max * 2);
      return (result < -max) ? (result + (max * 2)) : result;
    } else
      return pos;
  }

  // ** Distance and direction functions:

  /**
   * Returns the distance between two agents.
   */

  public final double distance(Agent agent1, Agent agent2, boolean wrap) {
    double x1, y1;
    if (agent1 instanceof Turtle) {
      Turtle turtle = (Turtle) agent1;
      x1 = turtle.xcor();
      y1 = turtle.ycor();
    } else {
      Patch patch = (Patch) agent1;
      x1 = patch.pxcor();
      y1 = patch.pycor();
    }
    return distance(agent2, x1, y1, wrap);
  }

  /**
   * Returns the distance between an agent and a point.
   */

  public final double distance(Agent agent, double x1, double y1, boolean wrap) {
    double x2, y2;
    if (agent instanceof Turtle) {
      Turtle turtle = (Turtle) agent;
      x2 = turtle.xcor();
      y2 = turtle.ycor();
    } else {
      Patch patch = (Patch) agent;
      x2 = patch.pxcor();
      y2 = patch.pycor();
    }
    return distance(x1, y1, x2, y2, wrap);
  }

  public final double distance(double x1, double y1, double x2, double y2, boolean wrap) {
    double dx = x2 - x1;
    double dy = y2 - y1;
    double distanceNoWrap = nLogo.util.StrictMath.sqrt((dx * dx) + (dy * dy));
    // Wrapping the differences gives the shortest offset across the edges. Example with
    // screenEdgeX 5: from x -5 to x 5, dx 10 wraps to -1, so 1 is returned instead of 10.
    if (wrap) {
      dx = wrapX(dx);
      dy = wrapY(dy);
      double distanceWrap = nLogo.util.StrictMath.sqrt((dx * dx) + (dy * dy));
      if (distanceWrap < distanceNoWrap)
        return distanceWrap;
    }
    return distanceNoWrap;
  }

  /**
   * Given a starting point, a distance, and a heading, returns the patch where
   * you would arrive.
   */

  public final Patch getPatchAtDistanceAndHeading(double x, double y,
                                                  double distance, double heading) {
    double headingRadians = StrictMath.toRadians(heading);
    double cos = StrictMath.cos(headingRadians);
    double sin = StrictMath.sin(headingRadians);
    // Heading 0 points up (+y, from cos) and 90 points right (+x, from sin). Values this small are
    // forced to zero so that headings along an axis give no sideways offset from rounding error.
    if (StrictMath.abs(cos) < 3.2e-15)
      cos = 0;
    if (StrictMath.abs(sin) < 3.2e-15)
      sin = 0;
    return getPatchAt(wrapX(x + (distance * sin)),
            wrapY(y + (distance * cos)));
  }

  /**
   * Returns direction of point1 with respect to point0.
   */

  public final double towards(Agent fromAgent, Agent toAgent, boolean wrap) {
    double x, y;
    if (toAgent instanceof Turtle) {
      Turtle turtle = (Turtle) toAgent;
      x = turtle.xcor();
      y = turtle.ycor();
    } else {
      Patch patch = (Patch) toAgent;
      x = patch.pxcor();
      y = patch.pycor();
    }
    return towards(fromAgent, x, y, wrap);
  }

  public final double towards(Agent fromAgent, double toX, double toY, boolean wrap) {
    double fromX, fromY;
    if (fromAgent instanceof Turtle) {
      Turtle turtle = (Turtle) fromAgent;
      fromX = turtle.xcor();
      fromY = turtle.ycor();
    } else {
      Patch patch = (Patch) fromAgent;
      fromX = patch.pxcor();
      fromY = patch.pycor();
    }
    return towards(fromX, fromY, toX, toY, wrap);
  }

  /**
   * Returns direction of point1 with respect to point0.
   */

  public final double towards(double fromX, double fromY, double toX, double toY, boolean wrap) {
    double dx = toX - fromX;
    double dy = toY - fromY;
    if (wrap) {
      dx = wrapX(dx);
      dy = wrapY(dy);
    }
    // Converts the offset to a heading with 0 up and 90 right. Example: dx 0, dy 1 gives -90 + 180
    // - 90 = 0; dx 1, dy 0 gives 0 + 180 - 90 = 90. The result is not normalised into 0..360.
    return nLogo.util.StrictMath.toDegrees(nLogo.util.StrictMath.PI + nLogo.util.StrictMath.atan2(-dy, dx)) - 90;
  }

  /**
   * Returns the agentset of observers.
   */
  public final AgentSet observers() {
    return observers;
  }

  /**
   * Returns the one and only observer.
   */

  public final Observer observer() {
    return observer;
  }

  /**
   *  Returns the agentset of patches.
   */

  public final AgentSet patches() {
    return patches;
  }

  /**
   *  Returns the agentset of turtles.
   */

  public final AgentSet turtles() {
    return turtles;
  }

  // utility method that gives us an agentset from a class object:

  public final AgentSet agentClassToAgentSet(Class c) {
    // Anything other than the three agent classes is rejected.
    if (c == Turtle.class)
      return turtles();
    else if (c == Patch.class)
      return patches();
    else if (c == Observer.class)
      return observers();
    else
      throw new RuntimeException("unknown agent type: " + c);
  }

  // patches lookup by id or by x,y position:

  /**
   * This works just like getting an element from an array
   * by looking for the patch with the given id number.
   */

  public final Patch getPatch(int id) {
    return (Patch) patches().agents[id];
  }

  /**
   * This looks for the patch at the given x,y, rounding and wrapping
   * the coordinates.
   */
  public final Patch getPatchAt(double x, double y) {
    int xc = roundX(x);
    int yc = roundY(y);
    // Patches are stored row by row from the top left, so the row is screenEdgeY - yc and the
    // column is xc + screenEdgeX. Example with both edges 2 (5 by 5): (-2, 2) is 0, (0, 0) is 12,
    // (2, -2) is 24. Rounding and wrapping keep the index in range.
    int patchid = ((screenSizeY - 1 - (yc + screenEdgeY))
            * screenSizeX)
            + xc + screenEdgeX;
    return (Patch) patches.agents[patchid];
  }

  /**
   * Checks whether the integer coordinates lie within the screen edges,
   * without wrapping.
   */

  public final boolean validPatchCoordinates(int x, int y) {
    return (nLogo.util.StrictMath.abs(x) <= screenEdgeX) &&
            (nLogo.util.StrictMath.abs(y) <= screenEdgeY);
  }

  /**
   * Looks up a patch directly from the agents array by integer coordinates,
   * without wrapping; patches are laid out row by row from the top left.
   */

  public final Patch fastGetPatchAt(int x, int y) {
    // Same layout as getPatchAt, but nothing is wrapped or checked. Callers must pass coordinates
    // accepted by validPatchCoordinates. An x just past the right edge lands silently on the first
    // patch of the next row instead of failing.
    return (Patch) patches.agents[((2 * screenEdgeY) - (y + screenEdgeY))
            * (2 * screenEdgeX + 1)
            + (x + screenEdgeX)];
  }

  // turtles lookup by id:

  /**
   * This looks for the turtle with the given id number.
   */

  public final Turtle getTurtle(int id) {
    Agent[] agents = turtles().agents;
    // The turtles array is sparse, so a slot in range may still hold null. Null is also returned
    // for ids outside the array.
    if (id >= 0 && id < agents.length) {
      return (Turtle) turtles().agents[id];
    } else
      return null;
  }

  /**
   * returns the last non-hidden turtle on the given patch, or null if
   * there is none.
   */

  public final Turtle getTopTurtle(Patch patch) {
    // The newest turtle on a patch is at the end of turtlesHere, so scanning backwards finds the
    // topmost visible one first.
    synchronized (patch.turtlesHere) {
      for (int i = patch.turtlesHere.size() - 1; i >= 0; i--) {
        Turtle candidate = (Turtle) patch.turtlesHere.elementAt(i);
        if (!candidate.hidden()) {
          return candidate;
        }
      }
      return null;
    }
  }

  /**
   * Returns the turtle with the given id, or a new blank turtle with
   * that id if there is none.
   */

  public final Turtle getOrCreateTurtle(int id) {
    Turtle turtle = getTurtle(id);
    if (turtle == null) {
      turtle = new Turtle(this, id);
      turtle.isBlank(true);

    }
    return turtle;
  }

  /**
   * put everything in a new state for a new workspace.
   */

  public final void createPatches(int maxX, int maxY) {
    // All geometry fields and both agentsets are replaced under the engine lock, so the renderer
    // never sees sizes that disagree with the patch array. The notification is sent only after the
    // lock is released.
    synchronized (nle) { // renderer shouldn't try to paint during this
      patchCustodian = new PatchCustodian();
      // The scratch array is sized from the old edges, so it is dropped here and reallocated on
      // next use.
      patchScratch = null;
      screenEdgeX = maxX;
      screenEdgeY = maxY;
      screenSizeX = 2 * screenEdgeX + 1;
      screenSizeY = 2 * screenEdgeY + 1;
      // empty all breeds before the turtles agentset is recreated
      Hashtable breeds = getBreeds();
      if (breeds != null) {
        Enumeration breedEnum = breeds.elements();
        while (breedEnum.hasMoreElements()) {
          AgentSet breed = (AgentSet) breedEnum.nextElement();
          breed.removeAll();
        }
      }
      turtles = new AgentSet(Turtle.class, 1000, "turtles", true, this);
      markAllPatchesDirty();
      // instantiate patches row by row, left to right with (X, Y):
      // (-maxX, maxY), (-maxX+1, maxY), (-maxX+2, maxY), ..., (maxX-1,
      // -maxY), (maxX, -maxY).
      int x = -maxX;
      int y = maxY;

      Agent[] patchArray = new Agent[screenSizeX * screenSizeY];
      // The patch variable count comes from the current model, so the model must be installed
      // before patches are created.
      int numVariables = model().patchesOwn.size();
      for (int i = 0; i != (screenSizeX * screenSizeY); i++) {

        Patch patch = new Patch(this, i, x, y, numVariables);

        x++;
        // Example with maxX 1 and maxY 1: ids 0..8 run (-1,1), (0,1), (1,1), (-1,0), ... (1,-1).
        // This matches the lookup in getPatchAt.
        if (x == maxX + 1) {
          x = -maxX;
          y--;
        }
        patchArray[i] = patch;
      }
      patches = new AgentSet(Patch.class,
              patchArray, "patches", this);
      markAllPatchesClear();
    }
    nle.createPatchesNotify();
  }

  // ** worldwide resetting and clearing functions

  /**
   * Emulation of the CLEAR-ALL primitive; clears turtles, patches
   * and globals.
   */

  public final void clearAll() {
    synchronized (nle) { // renderer shouldn't try to paint during this
      // Turtles are cleared before patches so that clearPatches sees no turtles and can mark every
      // patch clear instead of leaving them dirty.
      markAllPatchesDirty();
      clearTurtles();
      clearPatches();
      clearGlobals();
    }
  }

  /**
   * reset patches, blank and 0, without disturbing turtles
   */
  public final void clearPatches() {
    synchronized (nle) { // renderer shouldn't try to paint during this
      // While turtles exist, patches stay dirty so that the turtles on them are redrawn. Only with
      // no turtles can patches be flagged not dirty and all marked clear.
      boolean anyTurtles = !turtles.empty();
      markAllPatchesDirty();
      Agent patches[] = patches().agents;
      for (int i = 0; i < patches().count(); i++) {
        Patch patch = (Patch) patches[i];
        patch.pc(0.0);
        patch.label(NullLabel.theNullLabel);
        patch.labelColor(Utils.WHITE);
        if (!anyTurtles) {
          patch.dirty = false;
        }

        try {
          // Predefined patch variables are reset by the setters above. Only user variables are
          // zeroed here. A failure skips the remaining variables of that patch but not the other
          // patches.
          for (int j = Patch.NUMBER_PREDEFINED_VARS;
               j < patch.variables.length; j++) {
            patch.setPatchVariable
                    (j, Utils.ZERO_DOUBLE);
          }
        } catch (AgentException e) {
          Exceptions.handle(e);
        }
      }
      if (!anyTurtles)
        markAllPatchesClear();
    }
  }

  /**
   * remove all turtles
   */

  public final void clearTurtles() {
    Hashtable breeds = getBreeds();
    if (breeds != null) {
      Enumeration breedEnum = breeds.elements();
      while (breedEnum.hasMoreElements()) {
        AgentSet breed = (AgentSet) breedEnum.nextElement();
        breed.removeAll();
      }
    }
    Enumeration turtleEnum = turtles.elements();
    while (turtleEnum.hasMoreElements()) {
      Turtle turtle = (Turtle) turtleEnum.nextElement();
      // Each turtle gets cleanUp before its id is set to -1.
      cleanUp(turtle);
      turtle.id(-1);
    }
    turtles.removeAll();
    Agent patches[] = patches().agents;
    for (int i = 0; i < patches().count(); i++) {
      Patch patch = (Patch) patches[i];
      FastVector turtlesHere = patch.turtlesHere;
      // Only patches that actually held turtles are marked dirty, so the renderer erases just
      // those.
      if (turtlesHere.size() > 0) {
        turtlesHere.removeAllElements();
        markPatchDirty(patch);
      }
    }
  }

  /**
   * reset the globals that are not interface globals to zero
   */

  public final void clearGlobals() {
    // The interface globals occupy the first indices of the observer variables, so starting after
    // them leaves their values untouched.
    for (int j = model().interfaceGlobals.size();
         j < observer().variables.length; j++) {
      observer().setObserverVariable(j, Utils.ZERO);
    }
  }

  /**
   * call after code has altered breeds and/or turtle or patch variables:
   * update all turtles, patches and observers accordingly.
   */

  public final void realloc() {
    // A breed that keeps its name from the old model keeps its existing agentset and members. Only
    // new names get a fresh, empty set.
    Enumeration breedEnum = model.breeds.keys();
    while (breedEnum.hasMoreElements()) {
      String name = (String) breedEnum.nextElement();
      AgentSet breed = (AgentSet) oldModel.breeds.get(name);
      if (breed == null) {
        model.breeds.put
                (name, new AgentSet(Turtle.class,
                        100, name.toLowerCase(), true, this));
      } else {
        model.breeds.put(name, breed);
      }
    }
    try {
      if (turtles() != null) {
        for (int i = 0; i < turtles().agents.length; i++) {
          Agent t = turtles().agents[i];
          // Realloc has to run after the breed table is rebuilt, because turtle variable counts
          // depend on each breed's -own list.
          if (t != null) /* turtles is a sparse array, so there may be nulls */
            t.realloc(true);
        }
      }
    } catch (AgentException e) {
      Exceptions.handle(e);
    }
    try {
      if (patches() != null) {
        for (int i = 0; i < patches().agents.length; i++) {
          Agent t = patches().agents[i];
          if (t != null)
            t.realloc(true);
        }
      }
    } catch (AgentException e) {
      Exceptions.handle(e);
    }
    observer().realloc(true);
    // This rebuilds breedShapes from scratch, so shapes set earlier with setBreedShape are
    // discarded.
    setupBreedShapes();
  }

  /**
   * return a scratch 2D array with one slot per patch, allocating it on
   * first use
   */

  public final double[][] getPatchScratch() {
    if (patchScratch == null) {
      // The array has screenSizeX rows and screenSizeY columns.
      patchScratch = new double[2 * screenEdgeX + 1][2 * screenEdgeY + 1];
    }
    return patchScratch;
  }

  /**
   * Have any existing patches been modified and need to be re-drawn in the current frame?
   */

  public final boolean anyPatchesDirty() {
    // The dirty-state queries and updates all lock the engine, the same monitor held while patches
    // are recreated or cleared.
    synchronized (nle) {
      return patchCustodian.anyPatchesDirty();
    }
  }

  /**
   * Do all patches need to be re-drawn in the current frame?
   */


  public final boolean allPatchesDirty() {
    synchronized (nle) {
      return patchCustodian.allPatchesDirty();
    }
  }

  /**
   * Are all patches the default (also used to minimize work)
   */

  public final boolean allPatchesClear() {
    synchronized (nle) {
      return patchCustodian.allPatchesClear();
    }
  }

  /**
   * Mark a single patch as needing update
   */


  public final void markPatchDirty(Patch patch) {
    synchronized (nle) {
      patchCustodian.markPatchDirty(patch);
    }
  }

  /**
   * Mark all patches as needing update
   */


  public final void markAllPatchesDirty() {
    synchronized (nle) {
      patchCustodian.markAllPatchesDirty();
    }
  }

  /**
   * Mark all patches as not needing update
   */


  public final void markAllPatchesNotDirty() {
    synchronized (nle) {

      patchCustodian.markAllPatchesNotDirty();
    }
  }

  /**
   * Mark all patches as default
   */


  public final void markAllPatchesClear() {
    synchronized (nle) {
      patchCustodian.markAllPatchesClear();
    }
  }

  /**
   * Incrementally return the next patch to be updated in the rendering cycle
   */


  public final Patch nextDirtyPatch() {
    synchronized (nle) {
      return patchCustodian.nextDirtyPatch();
    }
  }

  /**
   * Return the index of a certain variable in a given class, or -1 for
   * unknown variable names.
   */


  public final int indexOfVariable(Class c, String var) {
    // Any class other than Observer and Turtle is treated as a patch class.
    if (c == Observer.class)
      return observerOwnsIndexOf(var);
    else if (c == Turtle.class)
      return turtlesOwnIndexOf(var);
    else
      return patchesOwnIndexOf(var);
  }

  public final int indexOfVariable(Agent a, String var) {
    if (a instanceof Observer) {
      return observerOwnsIndexOf(var);
    }

    if (a instanceof Turtle) {
      Turtle t = (Turtle) a;
      AgentSet breed = t.getBreed();
      // if the agent is just a turtle, then we don't
      // need to look for breedsOwnIndex
      if (breed != turtles()) {
        // Breed variables are looked up before turtle variables, so a breed variable shadows a
        // turtle variable with the same name.
        int i = breedsOwnIndexOf(breed, var);
        if (i != -1)
          return i;
      }
      return turtlesOwnIndexOf(var);
    }
    return patchesOwnIndexOf(var);
  }


  /**
   * Returns the name of the indexth turtle variable
   */


  public final String turtlesOwnNameAt(int index) {
    return (String) model.turtlesOwn.elementAt(index);
  }

  /**
   * All the turtles in a workspace carry these variables, regardless
   * of breed.
   */


  public final int turtlesOwnIndexOf(String x) {
    return model.turtlesOwn.indexOf(x);
  }

  /**
   * same thing, only for the old model
   */
  public final int oldTurtlesOwnIndexOf(String x) {
    return oldModel.turtlesOwn.indexOf(x);
  }

  /**
   * Returns the name of the indexth variable owned by the given breed
   */


  public final String breedsOwnNameAt(AgentSet breed, int index) {
    // Breed variables are numbered after all turtle variables, and the table is keyed by the
    // upper-cased breed name plus "-OWN". Example: with 5 turtle variables, index 5 is the breed's
    // first variable.
    String name =
            breed.printName().toUpperCase() + "-OWN";
    Vector owns = (Vector) model.breedsOwn.get(name);
    return (String) owns.elementAt(index -
            model.turtlesOwn.size());
  }

  /**
   * Returns the index in the turtle variables at which the given string
   * is found for the given breed, or -1 if the string does not name
   * a variable of the breed.
   */


  public final int breedsOwnIndexOf(AgentSet breed, String x) {
    String breedName =
            breed.printName().toUpperCase() + "-OWN";
    Vector owns = (Vector) model.breedsOwn.get(breedName);
    if (owns == null)
      return -1;
    int index = owns.indexOf(x);
    if (index == -1)
      return -1;
    // Example: with 5 turtle variables, a breed's third variable (position 2) is index 7.
    return index + model.turtlesOwn.size();
  }

  /**
   * same thing, only for the old model's breed variables
   */


  public final int oldBreedsOwnIndexOf(AgentSet breed, String name) {
    String breedName = breed.printName().toUpperCase() + "-OWN";
    Vector owns = (Vector) oldModel.breedsOwn.get(breedName);
    if (owns == null) {
      return -1;
    }
    int index = owns.indexOf(name);
    if (index == -1) {
      return -1;
    }
    // Offsets use the old model's turtle variable count, so indices match agents that have not
    // been reallocated yet.
    return index + oldModel.turtlesOwn.size();
  }

  /**
   * Returns the name of the indexth patch variable.
   */


  public final String patchesOwnNameAt(int index) {
    return (String) model.patchesOwn.elementAt(index);
  }

  /**
   * Returns the index in the patch variables at which the given string
   * is found, or -1 if the string does not name a patch variable.
   */


  public final int patchesOwnIndexOf(String x) {
    return model.patchesOwn.indexOf(x);
  }

  /**
   * Returns the name of the indexth observer variable.
   */


  public final String observerOwnsNameAt(int index) {
    return (String) model.globals.elementAt(index);
  }

  /**
   * Returns the index in the observer variables at which the given string
   * is found, or -1 if the string does not name an observer variable.
   */


  public final int observerOwnsIndexOf(String x) {
    return model.globals.indexOf(x);
  }

  /**
   * Checks whether the given agent set is one of the model's breeds.
   */


  public final boolean isBreed(AgentSet breed) {
    return model.breeds.contains(breed);
  }


  // returns the agentset for the given breed name
  // or null if it doesnt exist


  public final AgentSet getBreed(String name) {
    return (AgentSet) model.breeds.get(name);
  }

  // return the size of an agent's variable array


  public final int getVariablesArraySize(Observer observer) {
    return model.globals.size();
  }

  public final int getVariablesArraySize(Patch patch) {
    return model.patchesOwn.size();
  }

  public final int getVariablesArraySize(Turtle turtle, AgentSet breed) {
    if (breed == turtles())
      return model.turtlesOwn.size();
    else {
      // Non-turtle breeds must have an entry in breedsOwn.
      String breedName = breed.printName().toUpperCase() + "-OWN";
      Vector owns = (Vector) model.breedsOwn.get(breedName);
      return model.turtlesOwn.size() + owns.size();

    }
  }

  /**
   * should turtles be drawn with their shapes?
   */

  public final boolean shapesOn() {
    return nle.shapesOn();
  }

  /**
   * if false pixel-approximation is acceptable for turtles.  if true, no
   */

  public final boolean exactDraw() {
    return nle.exactDraw();
  }

  /**
   * draw turtles apparent size based on viewport to world scale, or
   * constant dimensions?
   */

  public final boolean scalableTurtleSize() {
    return nle.scalableTurtleSize();
  }

  /**
   * lets the engine clean up after the given agent
   */

  public final void cleanUp(Agent turtle) {
    nle.cleanUp(turtle);
  }

  /**
   * returns the lower-cased shape name if the shape list knows it, else null
   */

  public final String checkShapeName(String shape) {
    // Matching is case-insensitive only because the given name is lower-cased. Shape list names
    // must already be lower case to match.
    shape = shape.toLowerCase();
    Enumeration e = nle.shapeList.getNames();
    while (e.hasMoreElements()) {
      if (((String) e.nextElement()).equals(shape)) {
        return shape;
      }
    }
    return null;
  }

  /**
   * Drops the cached shape of every turtle whose cached shape equals the
   * given one, so that edited shapes are picked up.
   *
   * @param shapeToInvalidate
   */

  public final void invalidateTurtleShape(ShapeModel shapeToInvalidate) {
    Enumeration turtleEnum = turtles.elements();
    while (turtleEnum.hasMoreElements()) {
      Turtle turtle = (Turtle) turtleEnum.nextElement();
      if ((turtle.cachedShape() != null) &&
              (turtle.cachedShape().equals(shapeToInvalidate))) {
        turtle.cachedShape(null);
      }
    }
  }

  public final Hashtable getBreeds() {
    return model.breeds;
  }

  public final boolean breedOwns(AgentSet breed, String var) {
    String name = breed.printName().toUpperCase() + "-OWN";
    // Plain turtles are answered false without a table lookup. Every other breed must have a
    // breedsOwn entry.
    if (name.equals("TURTLES-OWN"))
      return false;
    Vector owns = (Vector) model.breedsOwn.get(name);
    return owns.contains(var);
  }


  public final void setupBreedShapes() {
    breedShapes = new Hashtable();
    if (getBreeds() != null) {
      Enumeration breeds = getBreeds().elements();
      while (breeds.hasMoreElements()) {
        AgentSet breed = (AgentSet) breeds.nextElement();
        String name = breed.printName().toUpperCase();
        // "__default" is a placeholder that breedShape resolves to the TURTLES entry at lookup
        // time. Changing the turtles' shape therefore changes every breed still at its default.
        breedShapes.put(name, "__default");
      }
      // This is written after the loop, so it overrides any placeholder stored under the TURTLES
      // name.
      breedShapes.put("TURTLES", "default");
    }
  }

  /**
   * fetches symbolic name of breed's shape
   */


  public final String breedShape(AgentSet breed) {
    String name = breed.printName().toUpperCase();
    String result = (String) breedShapes.get(name);
    // Only one level of indirection: the TURTLES entry itself is returned as stored.
    if (result.equals("__default")) {
      result = (String) breedShapes.get("TURTLES");
    }
    return result;
  }

  /**
   * sets symbolic name of breed's shape
   */


  public final void setBreedShape(AgentSet breed, String shapeName) {
    String name = breed.printName().toUpperCase();
    breedShapes.put(name, shapeName);
  }

  /**
   * returns the current model
   */

  public final Model model() {
    return model;
  }

  /**
   * install a given model
   */

  public final void model(Model m) {
    if (m == null) {
      throw new RuntimeException
              ("World.model cannot be set to null");
    } else {
      model = m;
    }
  }

  /**
   * returns the previous model
   */

  public final Model oldModel() {
    return oldModel;
  }

  /**
   * install the previous model
   */

  public final void oldModel(Model m) {
    oldModel = m;
  }

  public final void clearOutput() {
    nle.clearOutput();
  }

  public final void outputObject(Object o, Agent callingAgent,
                                 boolean newline) {
    nle.outputObject(o, callingAgent, newline);
  }

  /**
   * restarts the timer
   */

  public final void resetTimer() {
    timer = System.currentTimeMillis();
  }

  /**
   * reports on the state of the timer
   *
   * @return the time from the last reset-timer, in seconds
   */

  public final double getTimer() {
    // Fractional seconds. Example: 1500 ms after resetTimer gives 1.5.
    return (System.currentTimeMillis() - timer) / 1000.0;
  }

  /**
   * fetches the value of a named global variable, or null if there is none
   */

  public final Object getObserverVariableByName(String globalVarName) {
    int index = model.globals.indexOf(globalVarName.toUpperCase());
    // Names are matched in upper case. The bound check covers an observer whose variable array is
    // still shorter than the current globals list.
    if ((index >= 0) && (index < observer.variables.length))
      return observer.variables[index];
    return null;
  }

  /**
   * Sets specified observer variable, assuming the variable actually exists.
   */

  public final void setObserverVariableByName(String globalVarName, Object value) {
    // Unknown names are ignored without any error.
    if (model.globals.contains(globalVarName.toUpperCase())) {
      int index = model.globals.indexOf(globalVarName.toUpperCase());
      if (-1 != index) {
        if (index < observer.variables.length) {
          observer.variables[index] = value;
        }
      }
    }
  }

  // IO routines


  public final void export(PrintWriter writer) throws IOException {
    new Exporter(this).exportWorld(writer);
  }

  public final void importWorld(BufferedReader fileBuff) throws IOException {
    new Importer(nle).importWorld(fileBuff);
  }

  static public final Vector getDefaultShapesV()
          throws IOException {
    BufferedReader in = new BufferedReader
            (new InputStreamReader(World.class.getResourceAsStream("/system/defaultShapes.txt")));
    Vector result = new Vector();
    String line;
    // One vector element per line of the resource, without line terminators.
    while ((line = in.readLine()) != null) {
      result.addElement(line);
    }
    in.close();
    return result;
  }

  /**
   * creates the world with its observer
   */

  public World(Engine nle) {
    this.nle = nle;
    observer = new Observer(this);
    // This agentset holds exactly one member, the world's single observer.
    observers = new AgentSet
            (Observer.class,
                    1, "observers", false, this);
    observers.add(observer);
    resetTimer();
  }

}
