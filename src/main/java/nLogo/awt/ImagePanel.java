/*
 * A container that shows one image at a time from a fixed array, optionally cycling through them
 * as a slideshow. nextImage advances the index and repaints. paint and the size queries both read
 * the current image, so the reported size follows whichever image is shown, plus the insets.
 */
package nLogo.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

/**
 * It looks simple, but is suprisingly handy.
 */
public class ImagePanel extends java.awt.Container {

    private Image[] images;
    private Dimension size;
    private int currentImage = 0;

    /**
     * Wraps around: with 3 images, index 2 advances to 3 and resets to 0.
     */
    public void nextImage() {
        currentImage++;
        if (currentImage >= images.length) {
            currentImage = 0;
        }
        repaint();
    }

    /**
     * Calls paint directly rather than going through the inherited update.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        super.paint(g);
        // A null entry in the array paints nothing but the inherited contents.
        if (images[currentImage] != null) {
            Insets insets = getInsets();
            g.drawImage(images[currentImage], insets.left, insets.top, this);
        }
    }

    // calculates the size of the current image plus the insets

    private final Dimension calculateSize() {
        Insets insets = getInsets();
        // Image.getWidth and getHeight return -1 while the size is not yet known, so the result
        // can be smaller than the final image until it loads.
        return new Dimension(images[currentImage].getWidth(null) + insets.left + insets.right,
                images[currentImage].getHeight(null) + insets.top + insets.bottom);
    }

    public Dimension getMinimumSize() {
        return calculateSize();
    }

    public Dimension getPreferredSize() {
        return calculateSize();
    }

    public Dimension getMaximumSize() {
        return calculateSize();
    }

    // constructor for single images
    public ImagePanel(Image image) {
        images = new Image[1];
        images[0] = image;
        size = new Dimension(image.getWidth(null), image.getHeight(null));
    }

    // constructor for slideshows
    public ImagePanel(Image[] images) {
        this.images = images;
        size = new Dimension(images[0].getWidth(null), images[0].getHeight(null));
    }
}
