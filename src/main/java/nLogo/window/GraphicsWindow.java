package nLogo.window;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import nLogo.awt.Component;
import nLogo.event.AddShapeEvent;
import nLogo.event.AddShapeEventHandler;
import nLogo.event.RemoveShapeEvent;
import nLogo.event.RemoveShapeEventHandler;

/**
 * The view of the world. It paints through an image, so the world is never seen half drawn, and
 * it keeps where the mouse is, in world coordinates, for the mouse primitives.
 */
public class GraphicsWindow extends Component
    implements AddShapeEventHandler, RemoveShapeEventHandler {
  final GraphicsPainter graphicsPainter = new GraphicsPainter();
  private final GUIEngine nle;
  private Image buffer;
  private boolean mouseDown = false;
  private double mouseXCor = 0;
  private double mouseYCor = 0;

  GraphicsWindow(GUIEngine nle) {
    this.nle = nle;
    addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          mouseDown = true;
          // A press records where it happened, so a click with no move still gives the mouse's
          // place.
          mouseMoved(e);
        }

        public void mouseReleased(MouseEvent e) {
          mouseDown = false;
        }
      });
    addMouseMotionListener(new MouseMotionAdapter() {
        public void mouseDragged(MouseEvent e) {
          mouseMoved(e);
        }

        public void mouseMoved(MouseEvent e) {
          GraphicsWindow.this.mouseMoved(e);
        }
      });
  }

  private void mouseMoved(MouseEvent e) {
    double patchSize = graphicsPainter.zoomedPatchSize();
    // Inverse of the painter's screenX: at 12 pixels a patch and edge 10, pixel 126 gives x = 0.
    mouseXCor = nle.world.wrapX(e.getX() / patchSize - nle.world.screenEdgeX() - 0.5);
    // the pixel's middle: the top row's top edge is the world's edge, which wraps to the bottom
    mouseYCor = nle.world.wrapY(nle.world.screenEdgeY() + 0.5 - (e.getY() + 0.5) / patchSize);
  }

  public boolean mouseDown() {
    return mouseDown;
  }

  public double mouseXCor() {
    return mouseXCor;
  }

  public double mouseYCor() {
    return mouseYCor;
  }

  public Dimension getPreferredSize() {
    return graphicsPainter.size(nle.world);
  }

  /**
   * Never smaller than the world, so a layout can't squeeze the view.
   */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  /**
   * Called as the world changes, from whatever thread changed it.
   */
  public void updateDisplay() {
    // repaint only queues a paint on the event thread.
    repaint();
  }

  /**
   * Turtles drawn in the shape that changed or went away look their shape up again.
   */
  public void handleAddShapeEvent(AddShapeEvent e) {
    nle.world.invalidateTurtleShape(e.shape());
    repaint();
  }

  public void handleRemoveShapeEvent(RemoveShapeEvent e) {
    nle.world.invalidateTurtleShape(e.shape());
    repaint();
  }

  public void paintComponent(Graphics g) {
    Dimension size = getSize();
    if (size.width <= 0 || size.height <= 0)
      return;
    // The buffer is remade only when the view's size changes.
    if (buffer == null || buffer.getWidth(null) != size.width
        || buffer.getHeight(null) != size.height)
      buffer = createImage(size.width, size.height);
    // createImage gives null while the component is not displayable.
    if (buffer == null)
      return;
    Graphics bg = buffer.getGraphics();
    bg.setColor(java.awt.Color.black);
    bg.fillRect(0, 0, size.width, size.height);
    // The world is drawn holding the engine's lock, the same lock that code changing the world
    // under it would hold.
    synchronized (nle) {
      try {
        graphicsPainter.paint(bg, nle.world, nle);
      }
      catch (RuntimeException ex) {
        // the world changed while it was drawn; the next paint shows it
        nLogo.util.Exceptions.ignore(ex);
      }
    }
    bg.dispose();
    // The buffer, drawn in full, is copied to the screen in one step.
    g.drawImage(buffer, 0, 0, null);
  }
}
