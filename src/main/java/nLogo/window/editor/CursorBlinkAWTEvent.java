/*
 * Custom AWT event, with an ID past the reserved range, marking one cursor blink tick.
 */
package nLogo.window.editor;

import java.awt.AWTEvent;

class CursorBlinkAWTEvent extends AWTEvent {
    static final int ID = AWTEvent.RESERVED_ID_MAX + 2;

    CursorBlinkAWTEvent(Object source) {
        super(source, ID);
    }
}
