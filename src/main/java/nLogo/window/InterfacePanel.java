/*
 * Lays out the interface's widgets at absolute positions, each in a WidgetWrapper whose
 * unzoomedBounds the Zoomer scales. Model records come through loadWidget, which builds the
 * widget, lets it load its fields and adds it through addWidget. The popup menu's choices build a
 * default record in makeDefault, go the same way and then open an edit dialog. A LoadBeginEvent
 * removes every wrapper, stopping buttons first, and getPreferredSize measures the wrappers'
 * bounds.
 */
package nLogo.window;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import nLogo.awt.Container;
import nLogo.awt.Saveable;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.event.RemoveWidgetEvent;
import nLogo.event.RemoveWidgetEventRaiser;
import nLogo.event.ZoomEvent;
import nLogo.event.ZoomEventHandler;
import nLogo.window.cc.RCCWidget;
import nLogo.window.graphing.GraphManager;
import nLogo.window.graphing.GraphWidget;
import nLogo.window.properties.EditDialog;
import nLogo.window.properties.Editable;

/**
 * The widgets of a model's interface, each where its record in the model file puts it. Outside
 * kiosk mode a right click on the empty panel adds a widget there.
 */
public class InterfacePanel extends Container
    implements LoadBeginEventHandler, ZoomEventHandler, nLogo.event.DirtyEventRaiser {
  /**
   * Popup labels; newWidget turns each into its record kind by upper-casing it, so each must
   * upper-case to a kind loadWidget knows.
   */
  private static final String[] NEW_WIDGETS = {
    "Button", "Slider", "Switch", "Chooser", "Monitor", "Plot", "Output" };

  private final GraphicsWidget graphicsWidget;
  private final GraphManager graphManager;
  final boolean kioskMode;
  private final boolean showOutput;
  /**
   * Scales wrappers by its zoom factor; newWidget divides by that same factor to turn a click back
   * into unzoomed coordinates.
   */
  final Zoomer zoomer = new Zoomer(this);

  public InterfacePanel(GraphicsWidget graphicsWidget, GraphManager graphManager,
                        boolean kioskMode, boolean showOutput) {
    this.graphicsWidget = graphicsWidget;
    this.graphManager = graphManager;
    this.kioskMode = kioskMode;
    this.showOutput = showOutput;
    // No layout manager: each wrapper keeps the bounds the zoomer gives it from its record.
    setLayout(null);
    setBackground(InterfaceColors.INTERFACE_BACKGROUND);
    setOpaque(true);
    addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          maybePopup(e);
        }

        public void mouseReleased(MouseEvent e) {
          maybePopup(e);
        }
      });
  }

  /**
   * The background, but not where only the view's world is redrawn: the world fills its own
   * area, and a fill under it would flash while a running model redraws it.
   */
  public void paintComponent(Graphics g) {
    Rectangle clip = g.getClipBounds();
    Component c = graphicsWidget.graphicsWindow;
    // Adds the offset of each ancestor up to this panel, giving the world's rectangle in this
    // panel's coordinates.
    Rectangle world = new Rectangle(c.getSize());
    for (; c != null && c != this; c = c.getParent())
      world.translate(c.getX(), c.getY());
    // c ends null when the world is not inside this panel, and then the background is always
    // painted; it is skipped only when the clip lies wholly within the world.
    if (c == null || clip == null || !world.contains(clip))
      super.paintComponent(g);
  }

  /**
   * Makes the widget a record of the model file describes, and puts it in place.
   */
  public void loadWidget(String[] strings, String version) {
    String kind = strings[0];
    Component widget;
    // A graphics window record reuses the one graphicsWidget given to the constructor instead of
    // making a new widget.
    if (kind.equals("GRAPHICS-WINDOW"))
      widget = graphicsWidget;
    else if (kind.equals("BUTTON"))
      widget = new ButtonWidget();
    else if (kind.equals("SLIDER"))
      widget = new SliderWidget();
    else if (kind.equals("SWITCH"))
      widget = new SwitchWidget();
    else if (kind.equals("CHOOSER"))
      widget = new ChoiceWidget();
    else if (kind.equals("MONITOR"))
      widget = new MonitorWidget();
    else if (kind.equals("PLOT"))
      widget = new GraphWidget(graphManager);
    else if (kind.equals("OUTPUT"))
      widget = new OutputWidget();
    else if (kind.equals("CC-WINDOW"))
      widget = new RCCWidget();
    else
      return; // a kind this program doesn't show
    // Without output, output and Command Center records are dropped before they load, so they are
    // never added.
    if (!showOutput && (widget instanceof OutputWidget || widget instanceof RCCWidget))
      return;
    ((Saveable) widget).load(strings);
    // Fields 1 to 4 are left, top, right and bottom; for example 10, 20, 90, 50 give a rectangle
    // at (10, 20) that is 80 wide and 30 high.
    int x1 = Integer.parseInt(strings[1]);
    int y1 = Integer.parseInt(strings[2]);
    Rectangle bounds = new Rectangle(x1, y1, Integer.parseInt(strings[3]) - x1,
                                     Integer.parseInt(strings[4]) - y1);
    addWidget(widget, bounds);
  }

  /**
   * A plot is registered with the graph manager before it is shown. unzoomedBounds is set before
   * zoomWidget because the zoomer sizes the wrapper from it.
   */
  private WidgetWrapper addWidget(Component widget, Rectangle bounds) {
    if (widget instanceof GraphWidget)
      graphManager.addGraph((GraphWidget) widget);
    WidgetWrapper wrapper = new WidgetWrapper(widget, this);
    wrapper.unzoomedBounds = bounds;
    add(wrapper);
    zoomer.zoomWidget(wrapper);
    validate();
    repaint();
    return wrapper;
  }

  /**
   * A button is stopped before it leaves the panel, and widgets that raise RemoveWidgetEvent
   * announce their removal before remove.
   */
  void removeWidget(WidgetWrapper wrapper) {
    Component widget = wrapper.widget();
    if (widget instanceof ButtonWidget)
      ((ButtonWidget) widget).stop();
    if (widget instanceof RemoveWidgetEventRaiser)
      new RemoveWidgetEvent((RemoveWidgetEventRaiser) widget).raise();
    remove(wrapper);
    repaint();
  }

  /**
   * A new model's widgets come in place of the old ones.
   */
  public void handleLoadBeginEvent(LoadBeginEvent e) {
    // getComponents returns an array, so removing wrappers inside the loop does not shift the
    // indexes being walked; components other than wrappers stay.
    Component[] components = getComponents();
    for (int i = 0; i < components.length; i++)
      if (components[i] instanceof WidgetWrapper) {
        Component widget = ((WidgetWrapper) components[i]).widget();
        if (widget instanceof ButtonWidget)
          ((ButtonWidget) widget).stop();
        remove(components[i]);
      }
  }

  public void handleZoomEvent(ZoomEvent e) {
    zoomer.zoom(e.zoomFactor());
  }

  private void maybePopup(final MouseEvent e) {
    // Both press and release come here because the platform decides which of them is the popup
    // trigger; kiosk mode never shows the menu.
    if (!e.isPopupTrigger() || kioskMode)
      return;
    PopupMenu menu = new PopupMenu();
    for (int i = 0; i < NEW_WIDGETS.length; i++) {
      final String kind = NEW_WIDGETS[i];
      WidgetWrapper.addItem(menu, kind, new Runnable() {
          public void run() {
            newWidget(kind, e.getX(), e.getY());
          }
        });
    }
    // An AWT PopupMenu must belong to a component before show; each trigger adds a new menu.
    add(menu);
    menu.show(this, e.getX(), e.getY());
  }

  /**
   * A widget of the kind, at the point, made with the values the user gives it.
   */
  void newWidget(String kind, int x, int y) {
    // The click is in zoomed coordinates, and dividing gives the unzoomed ones a record stores: a
    // click at x 300 with zoom 1.5 gives ux 200.
    double zoom = zoomer.zoomFactor();
    int ux = (int) (x / zoom);
    int uy = (int) (y / zoom);
    // Plot and Chooser are mapped explicitly; every other label upper-cases to its record kind.
    String record = kind.equals("Plot") ? "PLOT" : kind.equals("Chooser") ? "CHOOSER"
        : kind.toUpperCase();
    Component widget = makeDefault(record, ux, uy);
    // Only editable widgets get the dialog. If it reports cancelled, the new widget's wrapper is
    // removed; otherwise the panel is marked dirty.
    if (widget instanceof Editable && new EditDialog((Editable) widget, true).cancelled())
      removeWidget((WidgetWrapper) widget.getParent());
    else
      new nLogo.event.DirtyEvent(this).raise();
  }

  /**
   * Builds a record as a model file would hold it, with a default size and fields. An unmatched
   * kind, such as OUTPUT, gets a 200 by 100 record with bounds only; a slider at (10, 20) gets
   * right 160 and bottom 53.
   */
  private Component makeDefault(String record, int x, int y) {
    String[] strings;
    if (record.equals("BUTTON"))
      strings = new String[] { record, "" + x, "" + y, "" + (x + 80), "" + (y + 30), "NIL", "",
                               "NIL", "OBSERVER" };
    else if (record.equals("SLIDER"))
      strings = new String[] { record, "" + x, "" + y, "" + (x + 150), "" + (y + 33), "", "",
                               "0", "100", "50", "1" };
    else if (record.equals("SWITCH"))
      strings = new String[] { record, "" + x, "" + y, "" + (x + 100), "" + (y + 33), "", "",
                               "0" };
    else if (record.equals("CHOOSER"))
      strings = new String[] { record, "" + x, "" + y, "" + (x + 120), "" + (y + 45), "", "",
                               "", "0" };
    else if (record.equals("MONITOR"))
      strings = new String[] { record, "" + x, "" + y, "" + (x + 100), "" + (y + 45), "NIL", "",
                               "3" };
    else if (record.equals("PLOT"))
      strings = new String[] { record, "" + x, "" + y, "" + (x + 200), "" + (y + 150), "plot" };
    else
      strings = new String[] { record, "" + x, "" + y, "" + (x + 200), "" + (y + 100) };
    // loadWidget adds the new wrapper last, so the last component is taken as the new widget's
    // wrapper.
    loadWidget(strings, null);
    return ((WidgetWrapper) getComponent(getComponentCount() - 1)).widget();
  }

  /**
   * Big enough for every widget, as at normal zoom; without output, leaving out the output
   * and the Command Center.
   */
  public Dimension getPreferredSize(boolean unzoomed, boolean showOutput) {
    // Each size is the farthest right or bottom edge of any counted wrapper plus its border, then
    // 10 more; an empty panel gives 10 by 10.
    int width = 0;
    int height = 0;
    for (int i = 0; i < getComponentCount(); i++)
      if (getComponent(i) instanceof WidgetWrapper) {
        WidgetWrapper wrapper = (WidgetWrapper) getComponent(i);
        if (!showOutput && (wrapper.widget() instanceof OutputWidget
                            || wrapper.widget() instanceof RCCWidget))
          continue;
        Rectangle r = unzoomed ? wrapper.unzoomedBounds : wrapper.getBounds();
        width = Math.max(width, r.x + r.width + WidgetWrapper.BORDER);
        height = Math.max(height, r.y + r.height + WidgetWrapper.BORDER);
      }
    return new Dimension(width + 10, height + 10);
  }

  /**
   * Shown bounds, with every widget counted.
   */
  public Dimension getPreferredSize() {
    return getPreferredSize(false, true);
  }

  /// code in a record: a line break is written \n, a backslash \\

  static String escape(String s) {
    // Backslashes are doubled first; replacing line breaks first would double the backslash of
    // each new \n, which would then load back as a backslash and an n.
    return nLogo.util.Utils.replace(nLogo.util.Utils.replace(s, "\\", "\\\\"), "\n", "\\n");
  }

  /**
   * A backslash takes the next character: n becomes a line break and any other character stands
   * for itself, so a doubled backslash gives one. A lone backslash at the end is kept.
   */
  static String unescape(String s) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\' && i + 1 < s.length()) {
        char next = s.charAt(++i);
        buf.append(next == 'n' ? '\n' : next);
      }
      else
        buf.append(c);
    }
    return buf.toString();
  }
}
