/*
 * Shows a model's preview picture, or a black box when there is none. setImage turns the string
 * into a URL, starts loading through the toolkit and records the component's size at that moment.
 * paint scales the picture into that recorded size inset by one pixel, after checkImageStatus
 * blocks until loading ends.
 */
package nLogo.window.sampledialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

import nLogo.util.Exceptions;

class ExamplesSnapshot
    extends Component {

    static final int IMAGE_ID = 0;
    static final int VERT_SPACE = 1;
    static final int HORZ_SPACE = 1;
    int width,height;

    Image pic = null;

    public Dimension getPreferredSize() {
        return new Dimension(200 + 2 * HORZ_SPACE, 200 + 2 * VERT_SPACE);
    }

    void setImage(String imageURL) {
        pic = null;
        try {
            // Strings beginning with "/" pass unchanged; all others go through reformURL.
            if (imageURL != null && !(imageURL.startsWith("/")))
                imageURL = reformURL(imageURL);
            URL url = new URL(imageURL);
            pic = getToolkit().getImage(url);
            Dimension size = getSize();
            // Size is captured here, not in paint, so a later resize doesn't change the drawn size
            // until the next setImage.
            width = size.width;
            height = size.height;
            prepareImage(pic, this);
            repaint();
        }
        catch (MalformedURLException e) {
            Exceptions.handle(e);
        }
    }

    void setNull() {
        pic = null;
        repaint();
    }

    private final String reformURL(String link) {
        String badStart = "file://";
        if (link.indexOf(badStart) >= 0) {
            link = "file:/"
		+ link.substring(link.indexOf(badStart) +
				 badStart.length(),link.length());
        }
        return link;
    }
	
    public void paint(Graphics g) {
        if (pic != null && checkImageStatus(pic))
	    g.drawImage(pic,1,1,width-2,height-2,this);
        else {
            g.setColor(Color.black);
            g.fillRect(0, 0, getSize().width, getSize().height);
        }
    }

    /**
     * Waits for loading; any status but ERRORED counts as ready. An interrupt returns false.
     */
    boolean checkImageStatus(Image img) {
        MediaTracker mt = new MediaTracker(this);
        mt.addImage(img, IMAGE_ID);
        try {
            mt.waitForID(IMAGE_ID);
            boolean test=false;
            int ID = mt.statusID(IMAGE_ID,test);
            if (ID == MediaTracker.ERRORED) 
               return false;
            else 
               return true;
        }
        catch (InterruptedException e) {
            Exceptions.handle(e);
            System.out.println("Unable to load: " + img.toString());
            return false;
        }
    }
}
