/*
 * Colours the error tab red while the last compiler event reported an error, and restores the
 * default colour once an event reports none.
 */
package nLogo.window.error;

import java.awt.Color;

import nLogo.awt.CardTabItem;
import nLogo.event.CompilerEvent;
import nLogo.event.CompilerEventHandler;
import nLogo.window.ProceduresWindow;
import nLogo.window.cc.ExecuteLine;

public class ErrorTabItem
		extends CardTabItem
		implements CompilerEventHandler {

	public void handleCompilerEvent(CompilerEvent e) {
		// Events from ExecuteLine widgets leave the tab unchanged.
		if (!(e.widget() instanceof ExecuteLine)) {
			if (e.getError() == null) {
				setForeground(null);
			} else {
				setForeground(Color.red);
			}
			repaint();
			// An error from the procedures window also triggers the tab's action.
			if ((e.getError() != null) && (e.widget() instanceof ProceduresWindow)) {
				doAction();
			}
		}
	}

}
