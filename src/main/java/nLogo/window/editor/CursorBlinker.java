/*
 * Background thread that posts a blink event for the component to the system event queue every 500
 * ms, until the thread is interrupted.
 */
package nLogo.window.editor;

import java.awt.Component;
import java.awt.Toolkit;

class CursorBlinker extends Thread {
    private final Component component;
    private final Toolkit toolkit;

    public void run() {
        while (!Thread.interrupted()) {
            try {
                Thread.sleep(500);
                toolkit.getSystemEventQueue().postEvent(new CursorBlinkAWTEvent(component));
            }
            catch (InterruptedException ex) {
                break;
            }
        }
    }

    CursorBlinker(final Component component) {
        super("CursorBlinker");
        this.component = component;
        this.toolkit = component.getToolkit();
    }
}
