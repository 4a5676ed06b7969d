/*
 * Opens the named file for reading through the engine's file manager and turns any failure into a
 * LogoException, so the instruction pointer advances only on success.
 */
package nLogo.command;

import java.io.FileNotFoundException;
import java.io.IOException;

import nLogo.nvm.Context;

public final class _openread extends Command {
    public final void perform(Context context) throws LogoException {
        String filename = arg0.reportString(context);
        // mode 1 opens the file for reading
        try { nle.fileManager.openFile(filename,1); }
        catch(IOException e) { 
            // A missing file gets a message naming the file with the file manager's prefix
            // attached; other I/O errors keep their own message.
            if (e instanceof FileNotFoundException) {
                throw new LogoException(this,"The file "+nle.fileManager.attachPrefix(filename)+" cannot be found");
            }
            else throw new LogoException(this,e.getMessage());
        }
        context.ip++;
    }

    public final Syntax getSyntax() {
        int[] right = { 8 };
        return Syntax.commandSyntax(right);
    }

    public _openread() {
        super(false, "OTP");
    }
}
