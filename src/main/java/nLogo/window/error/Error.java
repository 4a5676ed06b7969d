/*
 * Draws one compiler error as a yellow, opaque strip with a stop icon on the left and the wrapped
 * description text to its right. The constructor stores the description, the widget that produced
 * the error and the CompilerError, then loads the icon. getPreferredSize reserves room for the
 * icon plus one unwrapped line of text, while paintComponent wraps the text to the width it
 * actually gets. zoom rescales the font from the size it had when zoom was first called.
 */
package nLogo.window.error;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import nLogo.awt.Component;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.Widget;
import nLogo.compiler.CompilerError;
import nLogo.util.Exceptions;

// displays a single compiler error with a stop icon
class Error
		extends Component {

	/**
	 * Unit of spacing in pixels: the icon sits PAD from the top-left corner, and the text starts
	 * PAD*5 to the right of the icon.
	 */
	private static final int PAD = 2;

	private Widget widget;

	Widget widget() {
		return widget;
	}

	CompilerError compilerError;

	private String description;

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * With a 16x16 icon, text 100 pixels wide and ascent+descent of 14, the width is max(16,
	 * 100+16)+12=128 and the height is max(16, 14)+4=20; with no font metrics the fixed 80x12 is
	 * returned.
	 */
	public Dimension getPreferredSize() {
		Dimension size = new Dimension(80, 12);
		FontMetrics fontMetrics = InterfaceUtils.getFontMetrics(this);
		if (fontMetrics != null) {
			if (stopIcon != null) {
				size.width = stopIcon.getWidth(this);
				size.height = stopIcon.getHeight(this);
			}
			size.width = nLogo.util.StrictMath.max(size.width, fontMetrics.stringWidth(description) + size.width);
			size.height = nLogo.util.StrictMath.max(size.height, fontMetrics.getMaxDescent() + fontMetrics.getMaxAscent());
			size.width += PAD * 6;
			size.height += PAD * 2;
		}
		return size;
	}

	Image stopIcon;

	public void paintComponent(Graphics g) {

		super.paintComponent(g);

		g.drawImage(stopIcon, PAD, PAD, this);
		g.setColor(getForeground());

		int strX = PAD * 5;
		if (stopIcon != null) {
			strX += stopIcon.getWidth(this);
		}

		FontMetrics fontMetrics = g.getFontMetrics();

		int stringHeight = fontMetrics.getMaxDescent() + fontMetrics.getMaxAscent();

		int stringAscent = fontMetrics.getMaxAscent();

		// Wraps to the space right of the icon, minus a right margin of PAD, so a narrow component
		// gives more lines rather than clipped text.
		Vector lines = InterfaceUtils.breakLines(description, fontMetrics, getSize().width - strX - PAD);

		for (int i = 0; i < lines.size(); i++) {

			String line = (String) lines.elementAt(i);

			// Each line's baseline is one line height below the previous one, starting one ascent
			// below the top pad.
			g.drawString(line, strX, PAD + (i * stringHeight) + stringAscent);

		}

	}

    /**
     * Holds -1 until the first zoom, then keeps the unzoomed size, so that repeated zooms scale
     * from it and do not compound: 12 at 1.5 gives ceil(18.0)=18.
     */
    private int originalFontSize = -1;
    // scales the font relative to its original size
	void zoom(double zoomFactor) {
		try {
			if (originalFontSize == -1) {
				originalFontSize = getFont().getSize();
			}
			setFont(new Font(getFont().getName(), getFont().getStyle(), (int) nLogo.util.StrictMath.ceil(originalFontSize * zoomFactor)));
			repaint();
		}
		catch(RuntimeException ex) {
			Exceptions.handle(ex);
		}
	}

	Error(final String description, Widget widget, CompilerError compilerError) {

		// Opaque so the yellow background is filled in behind the icon and the text.
		setOpaque(true);
		this.description = description;
		this.widget = widget;
		this.compilerError = compilerError;
		setBackground(Color.yellow);

		stopIcon = InterfaceUtils.loadImage(this, "/images/stop.gif");
	}

}
