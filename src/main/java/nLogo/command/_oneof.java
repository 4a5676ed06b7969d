package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.agent.Nobody;
import nLogo.nvm.Context;
import nLogo.util.Utils;

/**
 * Reports nobody for an empty set. Otherwise it reports one of the set's agents, picked at random.
 */
public final class _oneof extends Reporter {
    public final Object report(Context context)
        throws LogoException {
        AgentSet set=(AgentSet)arg0.reportAgentSet(context);
        Object result ;
        if (set.empty()) result=Nobody.nobody ;
        else result=set.toArray()[Utils.random.nextInt(set.count())] ;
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
