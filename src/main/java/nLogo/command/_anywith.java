package nLogo.command;

import java.util.Enumeration;

import nLogo.agent.Agent;
import nLogo.nvm.Context;

/**
 * Whether the condition holds for any agent of the set; it stops at the first that it holds
 * for. Put in place of a count-with compared with 0.
 */
public final class _anywith extends Reporter {
    /**
     * One evaluation context serves every agent. An empty set reports FALSE without running the
     * condition.
     */
    public final Object report(Context context) throws LogoException {
        Context freshContext = context.makeEvaluationContext();
        for (Enumeration e = arg0.reportAgentSet(context).elements(); e.hasMoreElements();) {
            Object value = freshContext.evaluateReporter((Agent) e.nextElement(), arg1);
            // A non-Boolean result throws only if it comes before the first TRUE, because agents
            // after that one are never evaluated.
            if (!(value instanceof Boolean))
                throw new ArgumentTypeException(arg1, 4, value);
            if (((Boolean) value).booleanValue())
                return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(new int[] { 96, 4096 }, 4);
    }

    public _anywith(Instruction original) {
        super(original.agentClassString(), "?");
        token(original.token());
    }
}
