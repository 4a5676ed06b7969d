/*
 * An RGB filter that turns an icon pixel into either a flat gray shadow or a darker copy. The
 * constructor's level sets the shade, and each pixel's alpha is kept.
 */
package nLogo.awt;

import java.awt.image.RGBImageFilter;

public class IconImageFilter extends RGBImageFilter {
    public static final int
            SHADOW = 0,
            DARKENED = 1;

    private int opaqueAlpha = 0xFF000000;
    private int type;
    private double level;

    public int filterRGB(int x, int y, int rgb) {
        int red = (rgb >> 16) & 0xFF;
        int green = (rgb >> 8) & 0xFF;
        int blue = (rgb) & 0xFF;
        // With level 0.5, SHADOW sets every channel to (int)(0.5*255)=127, and DARKENED halves
        // each channel, for example red 200 becomes 100.
        if (type == SHADOW)
            red = green = blue = (int) ((1.0 - level) * 0xFF);
        else if (type == DARKENED) {
            red = (int) ((1.0 - level) * red);
            green = (int) ((1.0 - level) * green);
            blue = (int) ((1.0 - level) * blue);
        }
        // Masking with the alpha byte keeps the original transparency while the color bits are
        // rebuilt.
        int newRGB = rgb & opaqueAlpha;
        newRGB |= red << 16;
        newRGB |= green << 8;
        newRGB |= blue;
        return newRGB;
    }

    public IconImageFilter(int type, double level) {
        this.type = type;
        this.level = level;
        // The result depends only on the color, not on x or y, so AWT may filter an indexed
        // image's color table directly.
        canFilterIndexColorModel = true;
    }
}
