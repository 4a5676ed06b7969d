package nLogo.command;

import nLogo.event.CompileLotsEvent;
import nLogo.nvm.Context;
import nLogo.window.GUIEngine;

/**
 * Raises a CompileLotsEvent with the names of the buttons to press and the time to sleep between
 * passes; the next one stops it. nle must be a GUIEngine, or the cast throws.
 */
public final class _compilelots extends Command {
    /**
     * The list is read before the sleep time, and both are read before the event is raised.
     */
    public final void perform(Context context) throws LogoException {
        nLogo.agent.LogoList buttonNames = arg0.reportList(context);
        int sleepTime = arg1.reportIntValue(context);
        // The cast fails unless the engine is a GUIEngine. Sending this command again stops the
        // running passes.
        new CompileLotsEvent((GUIEngine)nle,buttonNames,sleepTime).raise() ;
        context.ip++;
    }

    public final Syntax getSyntax() {
        int[] right = { 16, 3 };
        return Syntax.commandSyntax(right);
    }

    public _compilelots() {
        super(false, "O");
    }
}
