/*
 * Reports the running agent's own patch for a zero offset: a turtle's patch, a patch itself, or
 * the patch at 0, 0 for the observer. It is built to replace another instruction and copies that
 * instruction's agent class string and token.
 */
package nLogo.command;

import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _patchhereinternal extends Reporter {
    public final Object report(Context context)
        throws LogoException {
        // 2 is a turtle, 4 a patch, otherwise the observer
        switch (context.agent.agentTypeBit) {
        case 2:
            return((Turtle)context.agent).getPatchHere() ;
        case 4:
            return(context.agent);
        default:
            return(world.fastGetPatchAt(0,0));
        }
    }

    public final Syntax getSyntax() {
        int[] right = {};
        return Syntax.reporterSyntax(right, 512);
    }

    public _patchhereinternal(Instruction original) {
        super(original.agentClassString());
        token(original.token());
    }
}
