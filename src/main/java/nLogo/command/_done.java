package nLogo.command;

import nLogo.nvm.Context;

/**
 * Ends a block that runs as a job of its own, such as hatch's.
 */
public final class _done extends Command {
    /**
     * ip is not advanced here. Setting finished is what stops the context.
     */
    public final void perform(Context context) {
        context.finished = true;
    }

    public final Syntax getSyntax() {
        return Syntax.commandSyntax();
    }

    public _done() {
        super(false, "OTP");
    }
}
