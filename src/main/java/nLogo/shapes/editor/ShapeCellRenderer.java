/*
 * Paints one row of the manager's shapes list. The background is light blue when the row is
 * selected and white when not, the shape is drawn in gray at the left, and the name sits to its
 * right. One panel serves every row: getListCellRendererComponent loads the row's state into the
 * fields, and paintComponent draws from them.
 */
package nLogo.shapes.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import nLogo.shapes.ShapeModel;

/**
 * A row of the shapes list: the shape drawn small, then its name.
 */
class ShapeCellRenderer extends JPanel implements ListCellRenderer {
  private final ShapesManager manager;
  private ShapeModel shape;
  private String name = "";
  private boolean selected;

  ShapeCellRenderer(ShapesManager manager) {
    this.manager = manager;
    setPreferredSize(new Dimension(200, 30));
  }

  public Component getListCellRendererComponent(JList list, Object value, int index,
                                                boolean isSelected, boolean cellHasFocus) {
    name = String.valueOf(value);
    // The shape is looked up by row index in manager.shapes, not taken from value; an index
    // outside that range draws the name alone.
    shape = (index >= 0 && index < manager.shapes.size())
        ? (ShapeModel) manager.shapes.elementAt(index) : null;
    selected = isSelected;
    return this;
  }

  public void paintComponent(Graphics g) {
    g.setColor(selected ? new Color(200, 200, 255) : Color.white);
    g.fillRect(0, 0, getWidth(), getHeight());
    if (shape != null)
      shape.paint(g, Color.gray, 15, 15, 26, 0);
    g.setColor(Color.black);
    g.drawString(name, 36, 20);
  }
}
