/*
 * Reports the neighbors of the running agent's patch. For a turtle, that is the patch it stands
 * on.
 */
package nLogo.command;

import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _neighbors extends Reporter {
    public final Object report(Context context) throws LogoException {
        Patch patch;
        // agent type bit 2 is a turtle
        if (context.agent.agentTypeBit == 2) {
            patch = ((Turtle) context.agent).getPatchHere();
        } else {
            // Any agent that is not a turtle is cast to Patch, so it must be a patch.
            patch = (Patch) context.agent;
        }
        return patch.getNeighbors();
    }
    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(64);
    }
    public _neighbors() {
        super("TP");
    }
}
