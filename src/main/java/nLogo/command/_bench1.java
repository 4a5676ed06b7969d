package nLogo.command;

import nLogo.event.BenchmarkEvent;
import nLogo.nvm.Context;
import nLogo.window.GUIEngine;

/**
 * Raises a BenchmarkEvent that runs the named benchmark the given number of times; nle must be a
 * GUIEngine, or the cast throws.
 */
public final class _bench1 extends Command {
    /**
     * The name is read before the count, and both are read before anything is raised.
     */
    public final void perform(Context context) throws LogoException {
        String name = arg0.reportString(context);
        int iterations = arg1.reportIntValue(context);
        // The cast fails unless the engine is a GUIEngine.
        new BenchmarkEvent((GUIEngine)nle,name,iterations).raise() ;
        context.ip++;
    }

    public final Syntax getSyntax() {
        int[] right = { 8, 3 };
        return Syntax.commandSyntax(right);
    }

    public _bench1() {
        super(false, "O");
    }
}
