package nLogo.command;

import nLogo.nvm.Context;

/**
 * Prints the value on a line of its own, after the name of the agent that shows it.
 */
public final class _show extends Command {
    public final void perform(Context context) throws LogoException {
        // Unlike print, this passes the running agent, so its name is printed before the value.
        world.outputObject(arg0.report(context), context.agent, true);
        context.ip++;
    }

    public final Syntax getSyntax() {
        return Syntax.commandSyntax(new int[] { 1023 });
    }

    public _show() {
        super(false, "OTP");
    }
}
