/*
 * Computes the same mean as _mean, but over the values a reporter gives when run once for each
 * agent of an agent set, with no list built in between. Every agent's value comes through one
 * evaluation context made from the caller's context. Non-numeric values and the Integer check
 * follow _mean's rules.
 */
package nLogo.command;

import java.util.Enumeration;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _meanfrom
    extends Reporter {
    public final Object report(Context context) throws LogoException {
        AgentSet sourceset = arg0.reportAgentSet(context);
        Context freshContext = context.makeEvaluationContext();
        // The agent count starts as the divisor, and the number of non-numeric results is taken
        // off it afterwards.
        int size = sourceset.count();
        double sum = 0.0;
        double badElts = 0.0;
        boolean allIntegers = true;
        for (Enumeration e = sourceset.elements(); e.hasMoreElements();) {
            Object elt = freshContext.evaluateReporter
                ((Agent) e.nextElement(), arg1);
            if (elt instanceof Number) {
                sum += ((Number) elt).doubleValue();
                if (!(elt instanceof Integer)) {
                    allIntegers = false;
                }
            }
            else {
                badElts++;
            }
        }
        // An empty agent set also throws here, with zero agents and zero non-numbers.
        if (size == badElts) {
            throw new LogoException
                (this, "can't find the mean of a list with no numbers");
        }
        double result = sum / (size - badElts);
        if (allIntegers && result == nLogo.util.StrictMath.rint(result)) {
            return Utils.reuseInteger((int) result);
        } else {
            return new Double(result);
        }
    }
    public final Syntax getSyntax() {
        int[] right = {96};
        int ret = 3;
        return Syntax.reporterSyntax(right, ret);
    }
    /**
     * Built from the _mean it replaces, copying that instruction's agent class string and token.
     */
    public _meanfrom(Instruction original) {
        super(original.agentClassString(), "?");
        token(original.token());
    }
}
