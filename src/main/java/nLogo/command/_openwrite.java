/*
 * Opens the named file for writing through the engine's file manager. An IOException becomes a
 * LogoException with its message, and the instruction pointer advances only after a successful
 * open.
 */
package nLogo.command;

import java.io.IOException;

import nLogo.nvm.Context;

public final class _openwrite extends Command {
    public final void perform(Context context) throws LogoException {
        String filename = arg0.reportString(context);
        // mode 2 opens the file for writing
        try { nle.fileManager.openFile(filename,2); }
        catch(IOException e) { throw new LogoException(this,e.getMessage()); }
        context.ip++;
    }

    public final Syntax getSyntax() {
        int[] right = { 8 };
        return Syntax.commandSyntax(right);
    }

    public _openwrite() {
        super(false, "OTP");
    }
}
