package nLogo.command;

import nLogo.agent.Turtle;
import nLogo.nvm.Context;

/**
 * Put in place of a hatch whose block is empty: no job is needed for the new turtles.
 */
public final class _fasthatch extends Command {
    /**
     * The cast fails unless the agent is a turtle.
     */
    public final void perform(Context context) throws LogoException {
        Turtle parentTurtle = (Turtle) context.agent;
        int nbirths = arg0.reportIntValue(context);
        // A count of zero or less hatches no turtles.
        for (int i = 0; i < nbirths; i++)
            parentTurtle.hatch();
        // The parent's patch is marked dirty only when at least one turtle was born.
        if (nbirths > 0)
            world.markPatchDirty(parentTurtle.getPatchHere());
        context.ip++;
    }

    public final Syntax getSyntax() {
        return Syntax.commandSyntax(new int[] { 3 });
    }

    public _fasthatch(Instruction original) {
        super(true, original.agentClassString());
        token(original.token());
        args(original.args);
    }
}
