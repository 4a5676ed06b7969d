/*
 * AWT event with a fixed custom ID, posted for each cursor blink.
 */
package nLogo.editor;

import java.awt.AWTEvent;

class CursorBlinkAWTEvent extends AWTEvent
{
	static final int ID = 2001;
	
	CursorBlinkAWTEvent(Object source)
	{
		super(source, ID);
	}
}
