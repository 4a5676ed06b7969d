/*
 * Shows the model tree beside a vertical scrollbar and passes calls between the tree and the
 * dialog. addFolders feeds the flat entry list into the display in order and records the deepest
 * indent, then init loads the icons, sets the scroll range and repaints. Moving the scrollbar only
 * repaints, because the display reads the bar's value as its drawing offset.
 */
package nLogo.window.sampledialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.net.URL;
import java.util.Vector;

class ExamplesContainer extends Container implements AdjustmentListener {

    static final int FONT_SIZE = 12;

    static final int NUM_CHARS = 36;

    static final int SPACING = 5; // extra space between border and text

    ExamplesDisplay display;

    Scrollbar bar;

    ExamplesDialog parent;

    /**
     * Deepest entry depth passed to addFolders; it widens the preferred size and stays 0 until
     * then.
     */
    int numindents = 0;

    void init() {
        display.init();
        display.dolayout();
        display.repaint();
    }

    public void adjustmentValueChanged(AdjustmentEvent ae) {
        display.repaint();
    }

    void disablebutton(boolean test) {
        parent.disablebutton(test);
    }

    void setDisplays(URL name) {
            parent.setDisplays(name);
    }
    URL getSelected() {
        return display.getSelected();
    }

    /**
     * Entries must come root first, in tree order, each at most one level deeper than the one
     * before, since addLine links them by depth; init runs only after all are added so the layout
     * sees the whole tree.
     */
    void addFolders(Vector model_vec) {
        int vec_size = model_vec.size(); 
	for(int i=0; i < vec_size; i++) {
	    ModelInfo temp = (ModelInfo)model_vec.elementAt(i);
	    display.addLine(temp.depth,temp.name,
			    temp.url,temp.isFolder);
	    if(temp.depth>numindents) {
		numindents=temp.depth;
	    }
	}
	init();
    }

    /**
     * Width fits 36 "x" characters plus indent, icon spacing and margins; for example, depth 3
     * adds 3*4=12 pixels, then 4+10+5 more, while height is always 200.
     */
    public Dimension getPreferredSize() {
        FontMetrics fm = display.getFontMetrics(display.getFont());
        StringBuffer test = new StringBuffer();
        for (int i = 0; i < NUM_CHARS; i++)
            test.append("x");
	int indentspace = numindents*ExamplesElement.SPACING;
        int width = fm.stringWidth(test.toString()) + 
	    ExamplesElement.SPACING + ExamplesDisplay.FROMLEFT+indentspace+SPACING;
        return new Dimension(width, 200);
    }

    ExamplesContainer(ExamplesDialog parent) {
        this.parent = parent;
        setLayout(new BorderLayout());
        setBackground(Color.white);
        setForeground(Color.black);
        bar = new Scrollbar(Scrollbar.VERTICAL);
        add("East", bar);
        display = new ExamplesDisplay(bar,this);
        display.setFont(new Font("SansSerif", Font.BOLD, FONT_SIZE));
        // Repaints on every bar move, since the display reads the bar's value when it paints.
        bar.addAdjustmentListener(this);
        add("Center", display);
    }
}
