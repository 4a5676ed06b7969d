package nLogo.window;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;

import nLogo.awt.Widget;

/**
 * Zooms the widgets of an interface panel: each widget's place and size, and the fonts of those
 * that zoom their parts, are its unzoomed ones times the zoom factor. A model file keeps the
 * unzoomed bounds.
 */
public final class Zoomer {
  private final InterfacePanel panel;
  private double zoomFactor = 1.0;

  Zoomer(InterfacePanel panel) {
    this.panel = panel;
  }

  double zoomFactor() {
    return zoomFactor;
  }

  void zoom(double newZoomFactor) {
    zoomFactor = newZoomFactor;
    // Only wrapped widgets are zoomed; other children of the panel keep their size.
    for (int i = 0; i < panel.getComponentCount(); i++)
      if (panel.getComponent(i) instanceof WidgetWrapper)
        zoomWidget((WidgetWrapper) panel.getComponent(i));
    panel.invalidate();
    panel.validate();
    panel.repaint();
  }

  void zoomWidget(WidgetWrapper wrapper) {
    Rectangle r = wrapper.unzoomedBounds;
    // Truncated: width 105 at zoom 1.5 gives 157.
    int width = (int) (r.width * zoomFactor);
    int height = (int) (r.height * zoomFactor);
    Component widget = wrapper.widget();
    if (widget instanceof GraphicsWidget) {
      ((GraphicsWidget) widget).graphicsWindow.graphicsPainter.zoom(zoomFactor);
      // the view's control strip keeps its height at every zoom, and room for its controls
      java.awt.Dimension strip = ((GraphicsWidget) widget).controlStrip.getPreferredSize();
      width = Math.max(width, strip.width);
      // Only the part above the strip scales: height 300 with a 30 pixel strip at zoom 2 gives 540
      // + 30 = 570.
      height = (int) ((r.height - strip.height) * zoomFactor) + strip.height;
    }
    wrapper.setBounds((int) (r.x * zoomFactor), (int) (r.y * zoomFactor), width, height);
    // Fonts are zoomed after the bounds are set, and only for widgets that zoom their parts.
    if (widget instanceof Widget && ((Widget) widget).zoomSubcomponents())
      zoomFonts(widget);
    wrapper.validate();
  }

  private void zoomFonts(Component c) {
    Font font = c.getFont();
    if (font != null)
      c.setFont(font.deriveFont((float) (12 * zoomFactor)));
    if (c instanceof java.awt.Container) {
      Component[] children = ((java.awt.Container) c).getComponents();
      for (int i = 0; i < children.length; i++)
        zoomFonts(children[i]);
    }
  }

  /**
   * The widget's unzoomed corners, x1 y1 x2 y2, one a line.
   */
  public static String boundsString(Component widget) {
    // A wrapped widget reports its unzoomed bounds, so a model saves the same numbers at any zoom.
    Rectangle r = (widget.getParent() instanceof WidgetWrapper)
        ? ((WidgetWrapper) widget.getParent()).unzoomedBounds : widget.getBounds();
    // Corners, not sizes: x 10 and width 100 are written as 10 and 110.
    return r.x + "\n" + r.y + "\n" + (r.x + r.width) + "\n" + (r.y + r.height) + "\n";
  }
}
