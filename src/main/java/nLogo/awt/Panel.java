package nLogo.awt;

import java.awt.Graphics;

/**
 * A heavyweight panel painted by paintComponent, without clearing first.
 */
public class Panel extends java.awt.Panel {
  public void paintComponent(Graphics g) {
    super.paint(g);
  }

  public void paint(Graphics g) {
    paintComponent(g);
  }

  public void update(Graphics g) {
    paint(g);
  }
}
