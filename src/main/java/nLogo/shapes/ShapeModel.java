package nLogo.shapes;

import java.util.Vector;

/**
 * A turtle shape: its name, whether it turns with the turtle's heading, the index of the color
 * that takes the turtle's color, and the lines that describe its drawing elements.
 */
public class ShapeModel {
  private String name = "";
  private Boolean rotatable = Boolean.TRUE;
  private Integer editableColorIndex = new Integer(0);
  private final Vector elements = new Vector();

  public ShapeModel() {
  }

  public ShapeModel(ShapeModel other) {
    name = other.name;
    rotatable = other.rotatable;
    editableColorIndex = other.editableColorIndex;
    for (int i = 0; i < other.elements.size(); i++)
      elements.addElement(other.elements.elementAt(i));
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isRotatable() {
    return rotatable.booleanValue();
  }

  public int elementCount() {
    return elements.size();
  }

  public String elementAt(int i) {
    return (String) elements.elementAt(i);
  }

  public void setRotatable(Boolean rotatable) {
    this.rotatable = rotatable;
  }

  public void setEditableColorIndex(Integer index) {
    editableColorIndex = index;
  }

  public void addElement(String element) {
    elements.addElement(element);
  }

  /**
   * The shape as a model file's shapes section holds it: name, rotatable, color index, then the
   * elements, one a line.
   */
  public String save() {
    StringBuffer buf = new StringBuffer();
    buf.append(name + "\n" + rotatable + "\n" + editableColorIndex + "\n");
    for (int i = 0; i < elements.size(); i++)
      buf.append(elements.elementAt(i) + "\n");
    return buf.toString();
  }
}
