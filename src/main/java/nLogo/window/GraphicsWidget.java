package nLogo.window;

import java.util.Vector;

import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;
import nLogo.event.CreatePatchesEvent;
import nLogo.event.CreatePatchesEventHandler;
import nLogo.window.properties.Editable;
import nLogo.window.properties.PropertyDescription;

/**
 * The view of the world in the interface, with its control strip. Its record in a model file
 * gives the world's screen edges and the size of a patch on screen.
 */
public class GraphicsWidget extends WidgetContainer
    implements Saveable, Editable, CreatePatchesEventHandler {
  public final GraphicsWindow graphicsWindow;
  final ControlStrip controlStrip;
  private final GUIEngine nle;
  /**
   * A new widget's world reaches 10 patches out from the center each way.
   */
  private int screenEdgeX = 10;
  private int screenEdgeY = 10;
  private Vector propertySet;

  public GraphicsWidget(GUIEngine nle) {
    this.nle = nle;
    graphicsWindow = new GraphicsWindow(nle);
    controlStrip = new ControlStrip(nle);
    // No layout manager: doLayout places the strip and the world.
    setLayout(null);
    add(controlStrip);
    add(graphicsWindow);
    resizable(false);
    displayName("Graphics Window");
  }

  public String classDisplayName() {
    return "Graphics Window";
  }

  /**
   * A world of the new size, made anew.
   */
  public void screenEdgeXAndY(int screenEdgeX, int screenEdgeY) {
    this.screenEdgeX = screenEdgeX;
    this.screenEdgeY = screenEdgeY;
    nle.world.createPatches(screenEdgeX, screenEdgeY);
  }

  /**
   * The view takes the new world's size, at the panel's zoom.
   */
  public void handleCreatePatchesEvent(CreatePatchesEvent e) {
    if (getParent() instanceof WidgetWrapper) {
      WidgetWrapper wrapper = (WidgetWrapper) getParent();
      // getPreferredSize is the size at zoom 1, since the painter sizes the world by the unzoomed
      // patch size. That is why it fits the wrapper's unzoomed bounds, which the zoomer then
      // scales.
      wrapper.unzoomedBounds.setSize(getPreferredSize());
      wrapper.panel.zoomer.zoomWidget(wrapper);
    }
    validate();
    graphicsWindow.repaint();
  }

  /**
   * As wide as the world, or as the control strip where the world is narrower, and as high as
   * the world and the strip.
   */
  public java.awt.Dimension getPreferredSize() {
    java.awt.Dimension world = graphicsWindow.getPreferredSize();
    java.awt.Dimension strip = controlStrip.getPreferredSize();
    return new java.awt.Dimension(Math.max(world.width, strip.width),
                                  world.height + strip.height);
  }

  /**
   * The strip across the top, as high at every zoom; under it the world, no larger than it is
   * drawn at the zoom, in the middle.
   */
  public void doLayout() {
    int strip = controlStrip.getPreferredSize().height;
    double patchSize = graphicsWindow.graphicsPainter.zoomedPatchSize();
    // The world is never drawn wider or higher than the widget leaves room for, and is centered
    // across it.
    int width = Math.min(getWidth(), (int) (nle.world.screenSizeX() * patchSize));
    int height = Math.min(getHeight() - strip, (int) (nle.world.screenSizeY() * patchSize));
    controlStrip.setBounds(0, 0, getWidth(), strip);
    graphicsWindow.setBounds((getWidth() - width) / 2, strip, width, height);
  }

  /// Saveable

  public String save() {
    // The kind, then the bounds, then edge x, edge y and patch size, one to a line. load reads
    // these last three at 5, 6 and 7, after the kind and the four bounds.
    return "GRAPHICS-WINDOW\n" + Zoomer.boundsString(this) + screenEdgeX + "\n" + screenEdgeY
      + "\n" + graphicsWindow.graphicsPainter.patchSize() + "\n";
  }

  public Object load(String[] strings) {
    // The patch size is set before the world is made, so the new world is drawn at it. A record
    // without it keeps the current size; one without the edges leaves the world as it is.
    if (strings.length > 7)
      graphicsWindow.graphicsPainter.patchSizeNew(Double.valueOf(strings[7]).doubleValue());
    if (strings.length > 6)
      screenEdgeXAndY(Integer.parseInt(strings[5]), Integer.parseInt(strings[6]));
    return this;
  }

  /// Editable

  public Vector propertySet() {
    if (propertySet == null) {
      propertySet = new Vector();
      propertySet.addElement(new PropertyDescription("screenEdgeX", "Screen Edge X", "Integer",
                                                     -1, true));
      propertySet.addElement(new PropertyDescription("screenEdgeY", "Screen Edge Y", "Integer",
                                                     0, false));
      propertySet.addElement(new PropertyDescription("patchSize", "Patch Size", "Double",
                                                     0, false));
    }
    return propertySet;
  }

  public int screenEdgeX() {
    return screenEdgeX;
  }

  /**
   * Setting an edge only stores it; editFinished makes the world of the new size.
   */
  public void screenEdgeX(int screenEdgeX) {
    this.screenEdgeX = screenEdgeX;
  }

  public int screenEdgeY() {
    return screenEdgeY;
  }

  public void screenEdgeY(int screenEdgeY) {
    this.screenEdgeY = screenEdgeY;
  }

  public double patchSize() {
    return graphicsWindow.graphicsPainter.patchSize();
  }

  public void patchSize(double patchSize) {
    graphicsWindow.graphicsPainter.patchSizeNew(patchSize);
  }

  /**
   * The edits take effect together: a new world of the size asked for.
   */
  public void editFinished() {
    screenEdgeXAndY(screenEdgeX, screenEdgeY);
  }
}
