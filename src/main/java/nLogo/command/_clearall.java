package nLogo.command;

import nLogo.nvm.Context;

/**
 * Clears the turtles, the patches and the globals that aren't interface globals.
 */
public final class _clearall extends Command {
    /**
     * Everything is cleared through the world, and execution always moves on to the next
     * instruction.
     */
    public final void perform(Context context) {
        world.clearAll();
        context.ip++;
    }

    public final Syntax getSyntax() {
        return Syntax.commandSyntax();
    }

    public _clearall() {
        super(false, "O");
    }
}
