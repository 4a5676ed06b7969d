/*
 * An AWT frame that listens to its own window events and raises an IconifiedEvent whenever it is
 * minimized or restored. The constructor registers the frame as its own listener. Only the iconify
 * and deiconify handlers act; the other listener methods are empty because the interface requires
 * them.
 */
package nLogo.awt;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import nLogo.event.IconifiedEvent;
import nLogo.event.IconifiedEventRaiser;

/**
 * base Frame class. keeps track of Frame's current iconic status.
 */
public class Frame extends java.awt.Frame
        implements WindowListener,
        IconifiedEventRaiser {

    // on Mac OS X the frame is repainted after being deiconified
    private static boolean needsRepaint = System.getProperty("os.name").equals("Mac OS X");

    public void windowClosing(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
        new IconifiedEvent(this, true).raise();
    }

    /**
     * The event is raised before the optional repaint, so listeners learn of the restore before
     * the frame is redrawn.
     */
    public void windowDeiconified(WindowEvent e) {
        new IconifiedEvent(this, false).raise();
        if (needsRepaint) repaint();
    }

    /**
     * Returns the frame itself, so callers can add children through a content-pane style call
     * without a separate pane.
     */
    public java.awt.Container getContentPane() {
        return this;
    }

    public Frame(String title) {
        super(title);
        addWindowListener(this);
    }

}
