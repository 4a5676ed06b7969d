package nLogo.event;

import nLogo.shapes.ShapeModel;

/**
 * Raised when a shape is added to the model's shape list.
 */
public class AddShapeEvent extends Event {
  private final ShapeModel shape;

  public AddShapeEvent(Object raiser, ShapeModel shape) {
    super(raiser);
    this.shape = shape;
  }

  public ShapeModel shape() {
    return shape;
  }
}
