/*
 * Raises a BenchmarkEvent carrying the file name and MAGIC_NUMBER, then advances the instruction
 * pointer. The engine must be a GUIEngine, or the cast throws ClassCastException.
 */
package nLogo.command;

import nLogo.event.BenchmarkEvent;
import nLogo.nvm.Context;
import nLogo.window.GUIEngine;

public final class _openmodel extends Command {
    public static final int MAGIC_NUMBER = -337 ;
    public final void perform(Context context) throws LogoException {
        String filename = arg0.reportString(context);
        new BenchmarkEvent((GUIEngine)nle,filename,MAGIC_NUMBER).raise() ;
        context.ip++;
    }

    public final Syntax getSyntax() {
        int[] right = { 8 };
        return Syntax.commandSyntax(right);
    }

    public _openmodel() {
        super(false, "O");
    }
}
