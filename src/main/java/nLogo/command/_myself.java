/*
 * Reports the agent stored as myself in the context, and throws when there is none or when it is
 * the observer.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _myself extends Reporter {
    public final Object report(Context context) throws LogoException {
        // agent type bit 1 is the observer
        if (context.myself == null ||
                context.myself.agentTypeBit == 1) {
            throw new LogoException(this, "no agent for MYSELF to refer to");

        }
        // Reached only with a non-null agent that is not the observer.
        return context.myself;
    }
    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(768);
    }
    public _myself() {
        super("TP");
    }
}
