package nLogo.shapes.editor;

/**
 * Proxy interface for communication between the editor and the manager.
 */

public interface ShapesManagerInterface {

  void init();

  /**
   * Refreshes the listed shapes from the model's current shape list.
   */
  void update();

  /**
   * Selection of the shape in the list is done by name
   */
  void selectShapeName(String name);

}
