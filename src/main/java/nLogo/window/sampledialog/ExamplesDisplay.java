/*
 * Draws the model tree and turns mouse presses into selections. addLine links a flat,
 * depth-ordered list into a first-child and next-sibling tree, using a stack that holds the newest
 * element at each depth. Painting and hit-testing both walk the tree from root at the same start
 * point, shifted up by the scrollbar value, and refresh icon and font sizes first because row
 * heights depend on them. A press picks an entry and updates the dialog's previews. A release on
 * that entry opens a model on double-click or toggles a folder on a single click.
 */
package nLogo.window.sampledialog;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Stack;

import nLogo.awt.InterfaceUtils;

class ExamplesDisplay
    extends Component
    implements MouseListener {

    static final int TURTLE_ID = 0;
    
    static final int DIR_ID = 1;

    static final int OPENDIR_ID = 2;

    /**
     * Also added into the container's preferred width.
     */
    static final int FROMLEFT = 10; //points from left boundary

    ExamplesContainer parent;

    Scrollbar bar;

    int turtleW;

    int turtleH;

    int dirW;

    int dirH;

    int opendirW;

    int opendirH;

    int textH;

    int textA;

    ExamplesElement root;

    ExamplesElement selected;

    Image turtle;

    Image dir;

    Image opendir;

    /**
     * Path from the root to the last added element; the top is always the newest element at
     * treeDepth.
     */
    Stack tree = new Stack();

    int treeDepth = 0;

    void init() {
        turtle = InterfaceUtils.loadImage(this, "/images/turtle.gif");
        dir = InterfaceUtils.loadImage(this, "/images/dir.gif");
        opendir = InterfaceUtils.loadImage(this, "/images/openDir.gif");
        addMouseListener(this);
    }

    /**
     * Image.getWidth and getHeight give -1 while the size isn't known yet, so this runs again
     * before each paint and hit test.
     */
    void getDimensions() {
        turtleW = turtle.getWidth(this);
        turtleH = turtle.getHeight(this);
        dirW = dir.getWidth(this);
        dirH = dir.getHeight(this);
        opendirW = opendir.getWidth(this);
        opendirH = opendir.getHeight(this);
        textH = getFontMetrics(getFont()).getHeight();
        textA = getFontMetrics(getFont()).getAscent();
    }

    /**
     * For example, a tree 300 high in a 200-pixel view gives setValues(value, 200, 0, 303), so the
     * value can range from 0 to 103; a view of height 0 gets visible and maximum both 0.
     */
    void dolayout() {
        if (getSize().height == 0)
            bar.setValues(bar.getValue(), getSize().height, 0, 0);
        if (getSize().height > 0 && root != null) {
            getDimensions();
            int h = root.getHeight() + 3;
            bar.setValues(bar.getValue(), getSize().height, 0,
		    h-getSize().height+ getSize().height);
            bar.setUnitIncrement(textH);
            bar.setBlockIncrement(getSize().height);
        }
    }

    /**
     * The bar's range follows the view's size, from the first layout on.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        dolayout();
    }

    /**
     * Trace for depths 0,1,1,0: the root is pushed; the first child becomes root.offspring; the
     * second pops the first and becomes its sibling; the last pops once, then pops the root and
     * becomes the root's sibling. The first entry must be depth 0, and a jump of more than one
     * level deeper throws.
     */
    void addLine(int depth, String name, URL url, boolean isFolder) {
        ExamplesElement element 
	    = new ExamplesElement(name, this, url, isFolder);
	//this is if you wanted directories open by default
        if((depth == 0)&&
	   (name.equalsIgnoreCase("SAMPLE MODELS")||
	    name.equalsIgnoreCase("CURRICULAR MODELS"))) {
	    element.open = true;
	}
        if (root == null) {
            if (depth != 0)
                throw new RuntimeException("Initial depth non-zero.");
            root = element;
            tree.push(element);
        }
        else {
            if (depth == treeDepth) {
                ((ExamplesElement)tree.pop()).sibling = element;
                tree.push(element);
            }
            else if (depth > treeDepth) {
                if (depth > treeDepth + 1)
                    throw new RuntimeException("Depth change error: "+name);
                ((ExamplesElement)tree.peek()).offspring = element;
                tree.push(element);
            }
            else if (depth < treeDepth) {
                // Pops treeDepth-depth elements so the top is the last element at the new depth.
                for (int i = depth; i < treeDepth; i++)
                    tree.pop();
                ((ExamplesElement)tree.pop()).sibling = element;
                tree.push(element);
            }
            treeDepth = depth;
        }
    }

    public void paint(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getSize().width, getSize().height);
        if (root != null) {
            getDimensions();
            // Rows start 2 pixels down, moved up by the scroll value.
            root.paint(g, new Point(FROMLEFT, 2 - bar.getValue()));
        }
    }

    URL getSelected() {
        return selected.getURL();
    }

    //mouse handlers
    public void mousePressed(MouseEvent me) {
        int x = me.getX();
        int y = me.getY();
        if (root != null) {
            getDimensions();
            // Same origin as paint so hits match what is drawn.
            Point xy = new Point(FROMLEFT, 2 - bar.getValue());
            ExamplesElement l = root.locate(x, y, xy);

            // A press on empty space, where locate gives null, or on the already selected entry
            // changes nothing.
            if (selected != l && l != null) {
                if (selected != null)
                    selected.selected = false;
                selected = l;
                if (selected != null) {
                    selected.selected = true;
                    parent.parent.modelName = selected.name;
                }
                // Only leaves, with no children and not marked as folders, enable Open and show a
                // preview.
                if( (selected.offspring == null)&& 
                    !selected.isFolder) {
                    parent.disablebutton(false);
                    parent.setDisplays(selected.getURL());
                }
                else {
                    parent.disablebutton(true);
                    parent.setDisplays((URL)null);

                }
                repaint();
            }
        }
    }

    public void mouseReleased(MouseEvent me) {
        // Counts only inside the selected entry's box from its last locate, with strict bounds;
        // height there is the bottom edge, not a size.
        if (selected != null &&
              me.getX() < selected.x+selected.total_length &&
              me.getX() > selected.x &&
              me.getY() < selected.height &&
              me.getY() > selected.y) {
            if (selected != null && me.getClickCount() == 2 && 
		(selected.offspring == null) && !selected.isFolder) {
                parent.parent.modelSelected(selected.getURL());
            }
            else if (selected != null && (
			(selected.offspring != null)|| 
		        (selected.isFolder))&& 
		     (me.getClickCount() < 2)) {
		selected.open = !selected.open;
		// Opening or closing changes the total height, so the scroll range is reset before
		// repainting.
		dolayout();
		repaint();
	    }
	}
    }

    public void mouseEntered(MouseEvent me) { }

    public void mouseClicked(MouseEvent me) { }

    public void mouseExited(MouseEvent me) { }

    /**
     * init must run before a root is painted or pressed, since getDimensions reads the images it
     * loads.
     */
    ExamplesDisplay(Scrollbar bar, ExamplesContainer parent) {
        this.bar = bar;
        this.parent = parent;
    }
}
