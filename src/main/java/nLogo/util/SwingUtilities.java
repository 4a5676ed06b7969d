package nLogo.util;

import java.lang.reflect.InvocationTargetException;

/**
 * Runs code on the event thread and waits for it to finish.
 */
public final class SwingUtilities {
    /**
     * Runs r at once when called on the event thread itself.
     */
    public static void invokeAndWait(Runnable r)
	throws InterruptedException, InvocationTargetException {
	// EventQueue.invokeAndWait throws when called on the event thread, so that case runs r
	// directly.
	if (java.awt.EventQueue.isDispatchThread())
	    r.run();
	else
	    java.awt.EventQueue.invokeAndWait(r);
    }
}
