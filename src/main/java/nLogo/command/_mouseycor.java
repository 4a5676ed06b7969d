/*
 * Reports the mouse's y coordinate from the graphics window, or zero when the engine has no
 * window.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;
import nLogo.window.GUIEngine;

public final class _mouseycor
    extends Reporter {
    public final Object report(Context context) throws LogoException {
        // The shared zero Double is the default when no window exists.
        Double d = Utils.ZERO_DOUBLE;
        if (((GUIEngine) nle).graphicsWindow != null) {
            d = new Double(((GUIEngine) nle).graphicsWindow.mouseYCor());
        }
        return d;
    }
    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(3);
    }
    public _mouseycor() {
        super("OTP");
    }
}
