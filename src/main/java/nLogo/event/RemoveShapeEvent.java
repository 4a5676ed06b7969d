package nLogo.event;

import nLogo.shapes.ShapeModel;

/**
 * Raised when a shape is removed from the model's shape list.
 */
public class RemoveShapeEvent extends Event {
  private final ShapeModel shape;

  public RemoveShapeEvent(Object raiser, ShapeModel shape) {
    super(raiser);
    this.shape = shape;
  }

  public ShapeModel shape() {
    return shape;
  }
}
