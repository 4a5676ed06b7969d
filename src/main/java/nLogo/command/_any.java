/*
 * Reports whether the agent set from its one input holds at least one agent, asking the set only
 * whether it is empty instead of counting it.
 */
package nLogo.command;

import nLogo.nvm.Context;

/**
 * Put in place of count X > 0 and count X != 0.
 */
public final class _any extends Reporter {
    public final Object report(Context context) throws LogoException {
        // Boolean.FALSE and Boolean.TRUE are shared instances, so no new object is made per call.
        return arg0.reportAgentSet(context).empty() ? Boolean.FALSE : Boolean.TRUE;
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(new int[] { 96 }, 4);
    }

    public _any(Instruction original) {
        super(original.agentClassString());
        token(original.token());
    }
}
