package nLogo.command;

import nLogo.agent.Turtle;
import nLogo.nvm.Context;

/**
 * Follows a hatch block: the new turtle joins the turtle forever buttons that are running.
 */
public final class _joinforeverbuttons extends Command {
    public final void perform(Context context) {
        // The cast fails unless the agent is a turtle. It runs after hatch, as the new turtle.
        nle.jobManager.joinForeverButtons((Turtle) context.agent);
        context.ip++;
    }

    public final Syntax getSyntax() {
        return Syntax.commandSyntax();
    }

    public _joinforeverbuttons() {
        super(false, "T");
    }
}
