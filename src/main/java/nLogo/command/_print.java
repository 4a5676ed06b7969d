package nLogo.command;

import nLogo.nvm.Context;

/**
 * Prints the value on a line of its own.
 */
public final class _print extends Command {
    public final void perform(Context context) throws LogoException {
        // A null agent means the value is printed with no agent name in front of it.
        world.outputObject(arg0.report(context), null, true);
        context.ip++;
    }

    public final Syntax getSyntax() {
        return Syntax.commandSyntax(new int[] { 1023 });
    }

    public _print() {
        super(false, "OTP");
    }
}
