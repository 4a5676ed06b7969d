/*
 * A command that takes no inputs and turns the display off through the engine.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _nodisplay extends Command {

    public final void perform(Context context)
            throws LogoException {
        nle.displayOn(false);
        // Advancing the instruction pointer moves execution on to the next command.
        context.ip++;
    }

    public final Syntax getSyntax() {
        return Syntax.commandSyntax(new int[] {});
    }

    public _nodisplay() {
        super(false, "O");
    }
}
