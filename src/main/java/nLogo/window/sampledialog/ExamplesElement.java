/*
 * Holds one entry of the model tree, linked to its first child through offspring and to the next
 * entry through sibling. Height, hit-testing and painting recurse through open children and then
 * siblings, sharing one Point that each node moves down by its own row height. Children are
 * indented by their parent's icon width plus SPACING. locate also stores each visited node's box
 * (x, y, height, total_length), which the display's mouseReleased checks later.
 */
package nLogo.window.sampledialog;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;
import java.net.URL;

class ExamplesElement {

    static final int SPACING = 4; // extra space between icon and text
    ExamplesDisplay parent;
    String name;  // name of model
    URL url; // location of model.nlogo
    boolean open;  // if it is open or not.
    /**
     * Set by the display on press; paint then draws the gray highlight.
     */
    boolean selected;
    boolean isFolder;
    ExamplesElement sibling;  // next element
    ExamplesElement offspring;
    Image snapshot; // not used for now
    int total_length; // length of text+icon, used by Displays
    /**
     * x and y are the top-left corner and height the bottom coordinate found by the latest locate.
     */
    int x;
    int y;
    int height;     // bounding box

    URL getURL() { return url; }

    /**
     * Uses the turtle icon for leaves, the open folder for open nodes and the closed folder
     * otherwise. Text height wins if larger, else icon height plus 1: text 15 with icon 16 gives
     * 17, text 18 gives 18.
     */
    int myHeight() {
	int h;
        if ((offspring == null)&&(!isFolder))
            h = parent.turtleH;
        else if (open)
            h=parent.opendirH;
        else
	    h=parent.dirH;
        if (parent.textH > h)
            return parent.textH;
        else
            return h+1;
    }

    /**
     * Own row plus open children plus all later siblings, so the root's value is the whole visible
     * list's height.
     */
    int getHeight() {
        int h = myHeight();
        if (open && offspring != null)
            h += offspring.getHeight();
        if (sibling != null)
            return h + sibling.getHeight();
        else
            return h;
    }

    /**
     * Returns the first node in drawing order whose box holds the point, or null; xy is moved as
     * the walk goes.
     */
    ExamplesElement locate(int mouseX, int mouseY, Point xy) {
        x = xy.x;
        y = xy.y;
        // bounding box
	int h = myHeight();
	height = y + h;
        int w;
        if ((offspring == null)&&(!isFolder))
            w=parent.turtleW;
        else if (open)
            w=parent.opendirW;
        else
	    w=parent.dirW;
        total_length=w + SPACING +
            parent.getFontMetrics(parent.getFont()).stringWidth(name);
        // check to see if my bounding box contains the test-pt
        if (mouseX >= x && mouseY >= y && mouseY < y + h &&
              mouseX < x + w + SPACING +
                 parent.getFontMetrics(parent.getFont()).stringWidth(name))
            return this;
        // move down
        xy.translate(0, h);
        if (open && offspring != null) {
            xy.translate(w + SPACING, 0);
            ExamplesElement l = offspring.locate(mouseX, mouseY, xy);
            if (l != null)
                return l;
            // Undoes the indent so that siblings line up with this node.
            xy.translate(-(w + SPACING), 0);
        }
        if (sibling != null)
            return sibling.locate(mouseX, mouseY, xy);
        else
            return null;
    }

    void paint(Graphics g, Point xy) {
        int x = xy.x;
        int y = xy.y;
        int w;
	int h = myHeight();
        if ((offspring == null)&&(!isFolder))
            w=parent.turtleW;
        else if (open)
            w=parent.opendirW;
        else
	    w=parent.dirW;
        // Moved before the children are drawn so they start below this row.
        xy.translate(0, h);
	//Text
	if((y < parent.getSize().height)&&(y+h > 0)) {
	    g.setColor(Color.black);
	    g.drawString(name, x+w+SPACING, y+(h-parent.textH)/2
		+parent.textA);
	    if (selected) {
	      FontMetrics fm = g.getFontMetrics(g.getFont());
	      int stringwidth = fm.stringWidth(name);
	      g.setColor(Color.gray);
	      // The highlight starts one pixel right of the icon and is textH tall; the name is then
	      // redrawn in white over it.
	      g.fillRect(x+w+1, y, stringwidth+SPACING, parent.textH);
	      g.setColor(Color.white);
	      g.drawString(name, x+w+SPACING, y+(h-parent.textH)/2
	        			+parent.textA);
	    }
	}
        if (open && offspring != null) {
            xy.translate(w + SPACING, 0);
            offspring.paint(g, xy);
            xy.translate(-(w + SPACING), 0);
        }
	// Icon
	if((y < parent.getSize().height)&&(y+h > 0)) {
	    if ((offspring == null)&&(!isFolder)) {
	      if (checkImageStatus(parent.turtle))
		  g.drawImage(parent.turtle, x, y+(h-parent.turtleH)/2, parent);
	    } else if (open) {
	        if (checkImageStatus(parent.opendir))
                    g.drawImage(parent.opendir, x, y+(h-parent.opendirH)/2,
                          parent);
	    } else if (checkImageStatus(parent.dir)) {
                g.drawImage(parent.dir, x, y+(h-parent.dirH)/2, parent);
	    }
	}
        if (sibling != null)
	    sibling.paint(g, xy);
    }

    /**
     * True only once the image is fully loaded; otherwise the icon is skipped for this paint.
     */
    boolean checkImageStatus(Image img) {
	if ((parent.checkImage(img,parent) & ImageObserver.ALLBITS) != 0)
            return true;
	else {
	    System.out.println("Image not ready: " + img.toString());
	    return false;
	}
    }

    ExamplesElement(String name, ExamplesDisplay parent, URL url, 
					 boolean isFolder) {
        this.isFolder=isFolder;
        this.url=url;
        this.parent = parent;
        this.name = name;
    }
}
