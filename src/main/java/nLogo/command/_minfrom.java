package nLogo.command;

import java.util.Enumeration;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _minfrom extends Reporter {
    public final Object report(Context context) throws LogoException {
        AgentSet sourceset = arg0.reportAgentSet(context);
        Context freshContext = context.makeEvaluationContext();
        // The winner starts at Double.MAX_VALUE, and only a number strictly below it replaces the
        // winner.
        double winner = Double.MAX_VALUE;
        boolean winnerIsInteger = false;
        for (Enumeration e = sourceset.elements(); e.hasMoreElements();) {
            // Results that are not numbers are ignored.
            Object elt = freshContext.evaluateReporter
                ((Agent) e.nextElement(), arg1);
            if (elt instanceof Number) {
                double value = ((Number) elt).doubleValue();
                if (value < winner) {
                    winner = value;
                    // The Integer form is reported only when the smallest value came from an
                    // Integer. Until a number wins, the flag stays false.
                    winnerIsInteger = (elt instanceof Integer);
                }
            }
        }
        if (winnerIsInteger) {
            return Utils.reuseInteger((int) winner);
        } else {
            return new Double(winner);
        }
    }
    public final Syntax getSyntax() {
        int[] right = {96};
        int ret = 3;
        return Syntax.reporterSyntax(right, ret);
    }
    public _minfrom(Instruction original) {
        super(original.agentClassString(), "?");
        token(original.token());
    }
}
