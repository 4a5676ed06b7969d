package nLogo.shapes.editor;

import nLogo.shapes.ShapeModel;

/**
 * Edits a shape of the shapes manager's list, or draws a new one, and hands it back done.
 */
class ShapesEditor {
  private final ShapesManager manager;
  EditorFrame frame;

  ShapesEditor(ShapesManager manager) {
    this.manager = manager;
  }

  /**
   * A new shape.
   */
  void init() {
    init(new ShapeModel());
  }

  /**
   * The shape is edited as a copy, which takes its place when done.
   */
  void init(ShapeModel shape) {
    // Edits go to a copy, so Cancel leaves the listed shape unchanged.
    frame = new EditorFrame(this, new ShapeModel(shape));
    frame.setVisible(true);
  }

  void shapeDone(ShapeModel shape) {
    // The edited copy is added, then the list is refreshed before it is selected by name.
    manager.addShape(shape);
    manager.update();
    manager.selectShapeName(shape.getName());
  }
}
