/*
 * Reports the agent of an agent set for which a reporter gives the smallest number, or nobody.
 * Each agent is evaluated through one evaluation context made from the caller's context.
 */
package nLogo.command;

import java.util.Enumeration;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.agent.Nobody;
import nLogo.nvm.Context;

public final class _minoneof extends Reporter {

    public final Object report(Context context) throws LogoException {
        AgentSet sourceset = arg0.reportAgentSet(context);

        double winningValue = Double.MAX_VALUE;

        Agent winningAgent = null;
        Context freshContext = context.makeEvaluationContext();

        for (Enumeration e = sourceset.elements(); e.hasMoreElements();) {
            Agent tester = (Agent) e.nextElement();
            Object result = freshContext.evaluateReporter(tester, arg1);
            // Results that are not numbers are skipped. Strict less-than means that among equal
            // values, the agent reached first in enumeration order wins.
            if (result instanceof Number
                    && ((Number) result).doubleValue() < winningValue) {
                winningValue = ((Number) result).doubleValue();
                winningAgent = tester;
            }
        }
        // Reached when the set is empty or no result beat the starting bound.
        if (winningAgent == null)
            return Nobody.nobody;
        return winningAgent;

    }

    public final Syntax getSyntax() {
        int[] right = { 96,
                8192 };
        int ret = 768;
        return Syntax.reporterSyntax(right, ret);
    }

    public _minoneof() {
        super("OTP", "?");
    }
}
