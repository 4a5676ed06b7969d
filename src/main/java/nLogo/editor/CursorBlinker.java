/*
 * Background thread that posts a CursorBlinkAWTEvent for its component onto the system event queue
 * every half second until interrupted, so the blink is handled on the AWT event thread.
 */
package nLogo.editor;

import java.awt.Component;
import java.awt.Toolkit;

class CursorBlinker extends Thread 
{
	private final Component component;

	private final Toolkit toolkit;

	public void run () 
	{
		while (!interrupted ()) 
		{
			try 
			{
				sleep (500);
				toolkit.getSystemEventQueue ().postEvent (new CursorBlinkAWTEvent (component));
			}
			catch (InterruptedException ex) 
			{
				break;
			}
		}
	}

	CursorBlinker (Component component) 
	{
		super("CursorBlinker");
		this.component = component;
		toolkit = component.getToolkit ();
	}
}
