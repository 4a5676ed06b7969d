package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.agent.Nobody;
import nLogo.nvm.Context;

/**
 * Reports nobody for an empty set. Otherwise it always reports the set's first agent, so the same
 * agent comes back each time for an unchanged set.
 */
public final class _oneof extends Reporter {
    public final Object report(Context context)
        throws LogoException {
        AgentSet set=(AgentSet)arg0.reportAgentSet(context);
        Object result ;
        if (set.empty()) result=Nobody.nobody ;
        else result=set.firstOne() ;
        return result ;   
    }

    public final Syntax getSyntax() {
        int[] right = { 96 };
        int ret = 896 ;
        return Syntax.reporterSyntax(right, ret);
    }

    public _oneof() {
        super("OTP");
    }
    
}
