package nLogo.awt;

import java.awt.Graphics;

/**
 * A Printable that produces graphics only.
 */
public interface GraphicsPrintable extends Printable {
    /**
     * Draws the contents to the graphics
     */
    void printGraphics(Graphics g);
}
