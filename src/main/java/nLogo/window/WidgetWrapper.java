/*
 * Wraps one widget in a container BORDER pixels larger on every side, so the border can be dragged
 * to move the widget or, from its lower right corner, to resize it. Drags work in unzoomed
 * coordinates. The mouse movement is divided by the panel's zoom factor and applied to
 * unzoomedBounds, and the panel's Zoomer turns those into the real bounds. unzoomedBounds must be
 * set before the first drag. A popup trigger on the border or within the widget builds a menu on
 * the spot, except in kiosk mode.
 */
package nLogo.window;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import nLogo.awt.Container;
import nLogo.awt.Deleteable;
import nLogo.awt.WidgetContainer;
import nLogo.window.properties.EditDialog;
import nLogo.window.properties.Editable;

/**
 * Holds one widget of the interface panel inside a thin border. Dragging the border moves the
 * widget, dragging its lower right corner resizes it, and a right click opens the widget's menu:
 * Edit, Delete, and the widget's own items.
 */
public class WidgetWrapper extends Container {
  static final int BORDER = 3;
  /**
   * Size in pixels of the square at the lower right corner where a press resizes instead of moves.
   */
  private static final int CORNER = 8;

  private final Component widget;
  final InterfacePanel panel;
  /** the widget's place and size at normal zoom */
  Rectangle unzoomedBounds;
  private Point dragStart = null;
  private Rectangle boundsAtDragStart = null;
  private boolean resizing = false;

  WidgetWrapper(Component widget, InterfacePanel panel) {
    this.widget = widget;
    this.panel = panel;
    setLayout(null);
    add(widget);
    MouseAdapter popup = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          maybePopup(e);
        }

        public void mouseReleased(MouseEvent e) {
          maybePopup(e);
        }
      };
    // Attached once, here, so parts added to the widget later don't open the menu.
    listen(widget, popup);
    addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          // A press that opened the menu starts no drag.
          if (maybePopup(e))
            return;
          dragStart = e.getPoint();
          boundsAtDragStart = new Rectangle(unzoomedBounds);
          // A resize needs both coordinates within CORNER of the far edges. For a 106 by 39
          // wrapper, a press at (100, 35) resizes and one at (100, 20) moves.
          resizing = e.getX() > getSize().width - CORNER && e.getY() > getSize().height - CORNER;
        }

        public void mouseReleased(MouseEvent e) {
          // Clearing dragStart ends the drag; later motion events are ignored.
          if (!maybePopup(e))
            dragStart = null;
        }
      });
    addMouseMotionListener(new MouseMotionAdapter() {
        public void mouseDragged(MouseEvent e) {
          if (dragStart == null)
            return;
          double zoom = panel.zoomer.zoomFactor();
          // Converts to unzoomed pixels, truncating: at zoom 2, a 9-pixel mouse move gives dx 4.
          int dx = (int) ((e.getX() - dragStart.x) / zoom);
          int dy = (int) ((e.getY() - dragStart.y) / zoom);
          if (resizing) {
            // A resize keeps the top left corner and never goes below 20 by 10 unzoomed pixels.
            unzoomedBounds = new Rectangle(boundsAtDragStart.x, boundsAtDragStart.y,
                                           Math.max(20, boundsAtDragStart.width + dx),
                                           Math.max(10, boundsAtDragStart.height + dy));
          }
          else {
            // A move can't take the widget past the panel's top or left edge.
            unzoomedBounds = new Rectangle(Math.max(0, boundsAtDragStart.x + dx),
                                           Math.max(0, boundsAtDragStart.y + dy),
                                           boundsAtDragStart.width, boundsAtDragStart.height);
            // The wrapper moves under the mouse, so event coordinates are relative to its new
            // place. Rebasing the start bounds on the current ones makes each event add only the
            // movement since the last one.
            dragStart = new Point(e.getX() - dx, e.getY() - dy);
            boundsAtDragStart = new Rectangle(unzoomedBounds);
          }
          // Turns the new unzoomedBounds into real bounds on screen.
          panel.zoomer.zoomWidget(WidgetWrapper.this);
          panel.repaint();
        }
      });
  }

  // the widget's parts open its menu too
  private static void listen(Component component, MouseAdapter popup) {
    component.addMouseListener(popup);
    if (component instanceof java.awt.Container) {
      Component[] children = ((java.awt.Container) component).getComponents();
      for (int i = 0; i < children.length; i++)
        listen(children[i], popup);
    }
  }

  public Component widget() {
    return widget;
  }

  /**
   * The widget's box, within the border.
   */
  public void setBounds(int x, int y, int width, int height) {
    // Takes the widget's box and grows the wrapper around it. (10, 10, 100, 30) puts the wrapper
    // at (7, 7, 106, 36) and the widget at (3, 3) inside it.
    super.setBounds(x - BORDER, y - BORDER, width + 2 * BORDER, height + 2 * BORDER);
    widget.setBounds(BORDER, BORDER, width, height);
  }

  public void paintComponent(Graphics g) {
    g.setColor(Color.lightGray);
    // The minus one keeps the right and bottom edges of the border inside the component.
    g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
  }

  private boolean maybePopup(MouseEvent e) {
    // Returns true only when a menu was shown, which the press handler uses to skip starting a
    // drag.
    if (!e.isPopupTrigger() || panel.kioskMode)
      return false;
    PopupMenu menu = new PopupMenu();
    if (widget instanceof Editable)
      addItem(menu, "Edit...", new Runnable() {
          public void run() {
            // The model is marked changed only when the edit dialog wasn't cancelled.
            if (!new EditDialog((Editable) widget, false).cancelled())
              new nLogo.event.DirtyEvent(panel).raise();
          }
        });
    // Delete is offered for every widget except a GraphicsWidget that isn't Deleteable.
    if (widget instanceof Deleteable || !(widget instanceof GraphicsWidget))
      addItem(menu, "Delete", new Runnable() {
          public void run() {
            panel.removeWidget(WidgetWrapper.this);
            new nLogo.event.DirtyEvent(panel).raise();
          }
        });
    Component source = (Component) e.getSource();
    Point point = e.getPoint();
    // Adds up the offsets from the clicked part to the widget, or to the wrapper for a click on
    // the border, so the widget's own menu items get the point in its coordinates.
    for (Component c = source; c != widget && c != this; c = c.getParent())
      point.translate(c.getX(), c.getY());
    if (widget instanceof WidgetContainer)
      ((WidgetContainer) widget).populateContextMenu(menu, point);
    // AWT needs a popup menu to be added to a component before it can be shown at that component.
    source.add(menu);
    menu.show(source, e.getX(), e.getY());
    return true;
  }

  /**
   * Each item runs its action when chosen.
   */
  static void addItem(java.awt.Menu menu, String label, final Runnable action) {
    java.awt.MenuItem item = new java.awt.MenuItem(label);
    item.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          action.run();
        }
      });
    menu.add(item);
  }
}
