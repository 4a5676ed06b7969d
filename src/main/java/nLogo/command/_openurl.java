/*
 * Opens a URL in the browser. When the second argument is true, the URL first goes through
 * Utils.fixInvalidURL, and the fixed form is printed via world.outputObject.
 */
package nLogo.command;

import java.io.IOException;

import nLogo.nvm.Context;
import nLogo.util.BrowserLauncher;
import nLogo.util.Exceptions;
import nLogo.util.Utils;

public final class _openurl extends Command {
    public final void perform(Context context) throws LogoException {
        String url = arg0.reportString(context);
        if (arg1.reportBooleanValue(context)) {
            url = Utils.fixInvalidURL(url) ;
            world.outputObject("fixed URL is: " + url, null, true);
            }
        try {
            BrowserLauncher.openURL(url) ;
            }
        catch (IOException e) {Exceptions.handle(e) ;}
        context.ip++;
    }

    public final Syntax getSyntax() {
        int[] right = { 8, 4 };
        return Syntax.commandSyntax(right);
    }

    public _openurl() {
        super(false, "O");
    }
}
