package nLogo.hubnet.message;

import java.util.Vector;

/**
 * The view for the clients' graphics windows: the world's size, then a double[] for each patch
 * (pxcor, pycor, color) and for each turtle (xcor, ycor, color, shape index, heading).
 */
public class GraphicsWindowUpdate implements java.io.Serializable {
  private final Vector clientPatches;

  /**
   * The Vector is kept as given; to cross the stream its contents must be Serializable.
   */
  public GraphicsWindowUpdate(Vector clientPatches) {
    this.clientPatches = clientPatches;
  }

  public Vector clientPatches() {
    return clientPatches;
  }
}
