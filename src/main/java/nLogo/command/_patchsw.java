package nLogo.command;

import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

/**
 * Put in place of patch-at -1 -1. A turtle uses the patch it stands on.
 */
public final class _patchsw extends Reporter {
    /**
     * A turtle's neighbour is found from the patch it stands on, so the turtle's exact position
     * within that patch never matters.
     */
    public final Object report(Context context)
        throws LogoException {
        // 2 is a turtle, 4 a patch, otherwise the observer
        switch (context.agent.agentTypeBit) {
        case 2:
            return((Turtle)context.agent).getPatchHere().getPatchSouthWest();
        case 4:
            return((Patch)context.agent).getPatchSouthWest();
        default:
            // The observer counts as standing at the origin, so it gets patch (-1,-1).
            return(world.fastGetPatchAt(-1,-1));
        }
    }

    public final Syntax getSyntax() {
        int[] right = {};
        return Syntax.reporterSyntax(right, 512);
    }

    /**
     * The constructor keeps the agent classes and the token of the instruction it replaces.
     */
    public _patchsw(Instruction original) {
        super(original.agentClassString());
        token(original.token());
    }
}
