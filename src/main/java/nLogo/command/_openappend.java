/*
 * Opens the named file for appending through the engine's file manager. An IOException becomes a
 * LogoException with the same message, so the instruction pointer moves on only after a successful
 * open.
 */
package nLogo.command;

import java.io.IOException;

import nLogo.nvm.Context;

public final class _openappend extends Command {
    public final void perform(Context context) throws LogoException {
        String filename = arg0.reportString(context);
        // mode 3 opens the file for appending
        try { nle.fileManager.openFile(filename,3); }
        catch(IOException e) { throw new LogoException(this,e.getMessage()); }
        context.ip++;
    }

    public final Syntax getSyntax() {
        int[] right = { 8 };
        return Syntax.commandSyntax(right);
    }

    public _openappend() {
        super(false, "OTP");
    }
}
