package nLogo.command;

import nLogo.event.BenchmarkEvent;
import nLogo.nvm.Context;
import nLogo.window.GUIEngine;

/**
 * Raises a BenchmarkEvent with no name: a count runs every benchmark, -2 compiles and -3 dumps
 * every model; nle must be a GUIEngine, or the cast throws.
 */
public final class _bench extends Command {
    /**
     * The count is read before the event is raised, so a failing input raises nothing.
     */
    public final void perform(Context context) throws LogoException {
        int iterations = arg0.reportIntValue(context);
        // The name is null here, which runs every benchmark.
        new BenchmarkEvent((GUIEngine)nle,null,iterations).raise() ;
        context.ip++;
    }

    public final Syntax getSyntax() {
        int[] right = { 3 };
        return Syntax.commandSyntax(right);
    }

    public _bench() {
        super(false, "O");
    }
}
