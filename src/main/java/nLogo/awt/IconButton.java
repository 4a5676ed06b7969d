/*
 * A button that draws a centered text label, an optional icon above it, and a drop shadow behind
 * the icon. The image constructor loads the icon once and derives a shadow and a darkened copy
 * through IconImageFilter. Sizing and painting share one layout: the icon sits at the top, and the
 * label is centered in the space left below it. Painting goes through an off-screen buffer when
 * InterfaceUtils reports that drawString is unreliable.
 */
package nLogo.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;

import nLogo.util.Exceptions;

/**
 * A button with a small graphic. The graphic is optional, if one is not specified, only the label
 * is displayed.
 */
public abstract class IconButton extends Button {
    // The icon image, or a null reference if no image was specified.
    private final Image icon;
    private final Image iconShadow;
    private final Image iconDark;

    /**
     * A RuntimeException from peer creation or font adjustment is passed to Exceptions.handle
     * instead of propagating.
     */
    public void addNotify() {
        try {
            super.addNotify();
            InterfaceUtils.adjustDefaultFont(this);
        } catch (RuntimeException ex) {
            Exceptions.handle(ex);
        }
    }

    protected void inBounds(boolean inBounds) {
        // Repaints only when the state actually changes, so moves inside the button cause no
        // redundant repaints.
        if (inBounds != inBounds()) {
            super.inBounds(inBounds);
            repaint();
        }
    }

    // the minimum size is the preferred size
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Example: label width 14, ascent plus descent 15, icon 16x16. Width is 14+2=16, then max(16,
     * 16+3)=19. Height is 15+1=16, then 16+16+3=35. With no font metrics available, the result
     * stays 0x0.
     */
    public Dimension getPreferredSize() {
        Dimension result = new Dimension(0, 0);
        FontMetrics fontMetrics = InterfaceUtils.getFontMetrics(this);
        // abort if we can't load the font metrics
        if (fontMetrics == null)
            return result;
        int labelHeight = fontMetrics.getMaxDescent() + fontMetrics.getMaxAscent();
        result.width = fontMetrics.stringWidth(displayName()) + 2;
        // if displayName is null or empty, this button is an "icon-only" button
        if (displayName() != null && !displayName().equals(""))
            result.height = labelHeight + 1;
        if (icon != null) {
            // The 3 extra pixels leave room for the shadow, which is drawn 2 pixels offset.
            result.height += icon.getHeight(this) + 3;
            result.width = nLogo.util.StrictMath.max(result.width, icon.getWidth(this) + 3);
        }
        return result;
    }

    public void paintComponent(Graphics g) {
        if (InterfaceUtils.drawStringIsBuggy()) {
            // The off-screen path does not call super.paintComponent; only render draws into the
            // buffer.
            Graphics offG = InterfaceUtils.beginOffScreenDrawing(this, g);
            render(offG);
            InterfaceUtils.endOffScreenDrawing(this);
        } else {
            super.paintComponent(g);
            render(g);
        }
    }

    private final void render(Graphics g) {
        int imageHeight = 0, imageWidth = 0;
        if (icon != null) {
            imageHeight = icon.getHeight(this) + 3;
            imageWidth = icon.getWidth(this) + 3;
        }
        g.setFont(getFont());
        Dimension size = getSize();
        // The icon's height is removed from the available area, so the label is centered
        // vertically in the space below the icon.
        size.height -= imageHeight;
        FontMetrics fontMetrics = g.getFontMetrics();
        int labelHeight = fontMetrics.getMaxDescent() + fontMetrics.getMaxAscent();
        // Disabled buttons are gray. Enabled ones are blue only while the pointer is inside and
        // the button is up, and black otherwise.
        if (!getEnabled())
            g.setColor(Color.gray);
        else
            g.setColor(inBounds() && (!inBounds() || buttonUp())
                    ? Color.blue : Color.black);
        // An empty label measures 0 wide, so no text is drawn for icon-only buttons.
        int displayNameWidth = fontMetrics.stringWidth(displayName());
        // g.drawString displayName label on the button
        if (displayNameWidth > 0)
            g.drawString(displayName(),
                    size.width / 2 - displayNameWidth / 2,
                    imageHeight + size.height / 2 + labelHeight / 2 - fontMetrics.getMaxDescent());
        // The underline sits at the label's bottom edge. It spans the label plus 1 pixel on each
        // side and appears while the pointer is inside an enabled button or while the button is
        // pressed.
        int lineY = imageHeight + size.height / 2 + labelHeight / 2;
        if (getEnabled() && inBounds() || !buttonUp())
            g.drawLine(size.width / 2 - displayNameWidth / 2 - 1, lineY,
                    size.width / 2 + displayNameWidth / 2 + 1, lineY);
        // draw the image
        if (iconShadow != null)
            g.drawImage(iconShadow, size.width / 2 - imageWidth / 2 + 2, 2, this);
        if (icon != null && iconDark != null) {
            // The plain icon is drawn while the button is up. When pressed, the darkened icon is
            // shifted 1 pixel right and down toward the shadow, which looks like a press.
            if (buttonUp() || buttonUp() && !foreverOn())
                g.drawImage(icon, size.width / 2 - imageWidth / 2, 0, this);
            else
                g.drawImage(iconDark, size.width / 2 - imageWidth / 2 + 1, 1, this);
        }
    }

    public IconButton() {
        icon = null;
        iconShadow = null;
        iconDark = null;
    }

    // Constructor takes path name of image as arguments.
    public IconButton(String imagePath) {
        // The filtered copies are built from the loaded icon's image source, so they share its
        // dimensions.
        icon = InterfaceUtils.loadImage(this, imagePath);
        iconShadow = createImage(new FilteredImageSource(icon.getSource(),
                new IconImageFilter(IconImageFilter.SHADOW, 0.5)));
        iconDark = createImage(new FilteredImageSource(icon.getSource(),
                new IconImageFilter(IconImageFilter.DARKENED, 0.5)));
    }

}
