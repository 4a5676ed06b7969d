package nLogo.shapes;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import nLogo.agent.World;
import nLogo.filter.SLTFilter;
import nLogo.util.Exceptions;

/**
 * The turtle shapes a model has, by name.
 */
public class ShapeList {
  private Vector shapes = new Vector();

  /**
   * With loadDefaults, the list starts with the shapes of /system/defaultShapes.txt.
   */
  public ShapeList(boolean loadDefaults) {
    if (loadDefaults) {
      try {
        Vector defaults = SLTFilter.parseShapes(World.getDefaultShapesV());
        // If parsing gives null or an IOException is thrown, the list starts empty.
        if (defaults != null)
          shapes = defaults;
      }
      catch (IOException ex) {
        Exceptions.handle(ex);
      }
    }
  }

  /**
   * The shapes of a model just loaded take the place of those there were.
   */
  public void replaceShapes(Vector newShapes) {
    // The caller's vector is kept, not copied, so later changes to it show here.
    shapes = newShapes;
  }

  /**
   * A copy, which the caller may change.
   */
  public Vector getShapes() {
    // Vector.clone is shallow, so the ShapeModels inside are shared.
    return (Vector) shapes.clone();
  }

  /**
   * The names, in lower case.
   */
  public Enumeration getNames() {
    Vector names = new Vector();
    for (int i = 0; i < shapes.size(); i++)
      names.addElement(((ShapeModel) shapes.elementAt(i)).getName().toLowerCase());
    return names.elements();
  }

  /**
   * Adds the shape, in place of one of the same name; returns the shape replaced, or null.
   */
  public ShapeModel addNewShape(ShapeModel shape) {
    for (int i = 0; i < shapes.size(); i++) {
      ShapeModel old = (ShapeModel) shapes.elementAt(i);
      // Example: a new "Turtle" replaces "turtle" and keeps its position in the list.
      if (old.getName().equalsIgnoreCase(shape.getName())) {
        shapes.setElementAt(shape, i);
        return old;
      }
    }
    shapes.addElement(shape);
    return null;
  }

  /**
   * Returns the shape removed, or null when the list didn't hold it.
   */
  public ShapeModel removeShape(ShapeModel shape) {
    // removeElement matches by equals and removes only the first match.
    return shapes.removeElement(shape) ? shape : null;
  }
}
