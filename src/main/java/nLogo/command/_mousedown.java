/*
 * Reports whether the mouse button is down in the graphics window, and false when the engine has
 * no graphics window.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.window.GUIEngine;

public final class _mousedown extends Reporter {
    public final Object report(Context context) throws LogoException {
        boolean b = false;
        // nle is cast to GUIEngine, so the engine must be one.
        if (((GUIEngine) nle).graphicsWindow != null) {
            b = ((GUIEngine) nle).graphicsWindow.mouseDown();
        }
        return b ? Boolean.TRUE : Boolean.FALSE;
    }
    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(4);
    }
    public _mousedown() {
        super("OTP");
    }
}
