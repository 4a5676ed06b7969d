/*
 * A window for drawing one shape. Toolbar actions pick the element type, and mouse presses and
 * drags on a 300-pixel canvas build element strings that are added to the ShapeModel at once.
 * Lines, rectangles and circles come from press, drag and release, tracked in startX, startY,
 * endX, endY and dragging; polygon points collect in polygon until a double click closes them. The
 * canvas paints the shape so far in white and the element in progress in yellow. Done names the
 * shape and hands it to the ShapesEditor; Cancel only disposes the window.
 */
package nLogo.shapes.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import nLogo.shapes.ShapeModel;

/**
 * The window where a shape is drawn, in a box 300 pixels square: lines and rectangles are
 * dragged, circles dragged out from their centre, polygons clicked point by point and closed by a
 * double click.
 */
class EditorFrame extends JFrame {
  /**
   * Tool ids, given to each TypeAction and compared against elementType.
   */
  static final int LINE = 0;
  static final int RECTANGLE = 1;
  static final int CIRCLE = 2;
  static final int POLYGON = 3;

  TypeAction lineAction;
  TypeAction rectangleAction;
  TypeAction circleAction;
  TypeAction polygonAction;

  private final ShapesEditor editor;
  private final ShapeModel shape;
  private final JTextField name;
  private final JCheckBox rotatable;
  private int elementType = POLYGON;
  private int startX;
  private int startY;
  private int endX;
  private int endY;
  private boolean dragging = false;
  /**
   * Points of the polygon being clicked, each an int[] of x and y.
   */
  private final Vector polygon = new Vector();
  private final JPanel canvas;

  EditorFrame(ShapesEditor editor, ShapeModel shape) {
    super("Shape");
    this.editor = editor;
    this.shape = shape;
    lineAction = new TypeAction("line", this, LINE, "line");
    rectangleAction = new TypeAction("rectangle", this, RECTANGLE, "rectangle");
    circleAction = new TypeAction("circle", this, CIRCLE, "circle");
    polygonAction = new TypeAction("polygon", this, POLYGON, "polygon");
    JToolBar tools = new JToolBar();
    tools.add(lineAction);
    tools.add(rectangleAction);
    tools.add(circleAction);
    tools.add(polygonAction);
    canvas = new JPanel() {
        public void paintComponent(Graphics g) {
          g.setColor(Color.black);
          g.fillRect(0, 0, getWidth(), getHeight());
          // Drawn centred at (150, 150), 300 across, at heading 0, so ShapeModel.paint's scale is
          // 1 and its offsets cancel: a stored point (40, 70) lands on pixel (40, 70), the same
          // place the mouse gave it.
          EditorFrame.this.shape.paint(g, Color.white, 150, 150, 300, 0);
          g.setColor(Color.yellow);
          if (dragging)
            drawElementInProgress(g);
          // Edges join consecutive points and the polygon is left open; a single point draws
          // nothing.
          for (int i = 1; i < polygon.size(); i++) {
            int[] a = (int[]) polygon.elementAt(i - 1);
            int[] b = (int[]) polygon.elementAt(i);
            g.drawLine(a[0], a[1], b[0], b[1]);
          }
        }
      };
    canvas.setPreferredSize(new Dimension(300, 300));
    canvas.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          if (elementType == POLYGON) {
            polygon.addElement(new int[] { e.getX(), e.getY() });
            // The second press of a double click adds its point too before the polygon is closed.
            if (e.getClickCount() > 1)
              closePolygon();
          }
          else {
            // Start and end begin at the same point, so the preview before any motion has zero
            // size.
            startX = endX = e.getX();
            startY = endY = e.getY();
            dragging = true;
          }
          canvas.repaint();
        }

        public void mouseReleased(MouseEvent e) {
          if (dragging) {
            dragging = false;
            // The element runs from the press point to the release point.
            addElement(element(startX, startY, e.getX(), e.getY()));
          }
        }
      });
    canvas.addMouseMotionListener(new MouseMotionAdapter() {
        public void mouseDragged(MouseEvent e) {
          endX = e.getX();
          endY = e.getY();
          canvas.repaint();
        }
      });
    name = new JTextField(shape.getName(), 15);
    rotatable = new JCheckBox("rotatable", shape.isRotatable());
    JButton done = new JButton("Done");
    done.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          finish();
        }
      });
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dispose();
        }
      });
    JPanel south = new JPanel();
    south.add(new JLabel("Name:"));
    south.add(name);
    south.add(rotatable);
    south.add(cancel);
    south.add(done);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(tools, BorderLayout.NORTH);
    getContentPane().add(canvas, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
    pack();
  }

  void setElementType(int typeID) {
    elementType = typeID;
    // Changing tool drops the points of a polygon not yet closed.
    polygon.removeAllElements();
    canvas.repaint();
  }

  /**
   * The element the drag from (x1, y1) to (x2, y2) makes with the tool chosen.
   */
  String element(int x1, int y1, int x2, int y2) {
    switch (elementType) {
    case LINE:
      return "line " + x1 + " " + y1 + " " + x2 + " " + y2;
    case RECTANGLE:
      // Corners in order (x1,y1), (x2,y1), (x2,y2), (x1,y2): a drag from (10,20) to (50,60) gives
      // "polygon 10 20 50 20 50 60 10 60".
      return "polygon " + x1 + " " + y1 + " " + x2 + " " + y1 + " " + x2 + " " + y2 + " " + x1
        + " " + y2;
    default:
      // The press point is the centre and the drag length the radius: a drag from (100,100) to
      // (130,140) is 50 long and gives "circle 100 100 100".
      int d = 2 * (int) Math.round(Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
      return "circle " + x1 + " " + y1 + " " + d;
    }
  }

  private void drawElementInProgress(Graphics g) {
    // A throwaway shape holding only the element in progress, painted over the canvas in yellow.
    ShapeModel preview = new ShapeModel();
    preview.setRotatable(Boolean.FALSE);
    preview.addElement(element(startX, startY, endX, endY));
    preview.paint(g, Color.yellow, 150, 150, 300, 0);
  }

  private void closePolygon() {
    // Fewer than three points make no element, but the points are cleared either way.
    if (polygon.size() > 2) {
      StringBuffer buf = new StringBuffer("polygon");
      for (int i = 0; i < polygon.size(); i++) {
        int[] point = (int[]) polygon.elementAt(i);
        buf.append(" " + point[0] + " " + point[1]);
      }
      addElement(buf.toString());
    }
    polygon.removeAllElements();
  }

  void addElement(String element) {
    shape.addElement(element);
    canvas.repaint();
  }

  void shapeName(String shapeName) {
    name.setText(shapeName);
  }

  /**
   * Done: a shape needs a name, which is kept in lower case.
   */
  void finish() {
    // Trimmed and lowercased: "  Arrow " is saved as "arrow".
    String shapeName = name.getText().trim().toLowerCase();
    if (shapeName.length() == 0) {
      javax.swing.JOptionPane.showMessageDialog(this, "The shape needs a name.");
      return;
    }
    shape.setName(shapeName);
    shape.setRotatable(rotatable.isSelected() ? Boolean.TRUE : Boolean.FALSE);
    // The window is disposed before the editor gets the shape.
    dispose();
    editor.shapeDone(shape);
  }
}
