/*
 * Counts the agents in the set for which the condition reports true, running the condition as each
 * agent in turn and requiring a Boolean each time.
 */
package nLogo.command;

import java.util.Enumeration;

import nLogo.agent.Agent;
import nLogo.nvm.Context;
import nLogo.util.Utils;

/**
 * How many agents of the set the condition holds for; the condition runs as each of them.
 */
public final class _countwith extends Reporter {
    public final Object report(Context context) throws LogoException {
        // One evaluation context is made before the loop and serves every agent.
        Context freshContext = context.makeEvaluationContext();
        int count = 0;
        for (Enumeration e = arg0.reportAgentSet(context).elements(); e.hasMoreElements();) {
            Object value = freshContext.evaluateReporter((Agent) e.nextElement(), arg1);
            // A non-Boolean result stops the whole count with an error naming the condition, even
            // when some agents were already counted.
            if (!(value instanceof Boolean))
                throw new ArgumentTypeException(arg1, 4, value);
            if (((Boolean) value).booleanValue())
                count++;
        }
        // For example, three agents whose condition gives true, false and true report 2.
        return Utils.reuseInteger(count);
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(new int[] { 96, 4096 }, 1);
    }

    public _countwith() {
        super("OTP", "?");
    }
}
