package nLogo.command;

import java.util.Enumeration;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.agent.Dump;
import nLogo.agent.LogoList;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _minfrom extends Reporter {
    public final Object report(Context context) throws LogoException {
        AgentSet sourceset = arg0.reportAgentSet(context);
        Context freshContext = context.makeEvaluationContext();
        // As in _min, a flag marks whether any number was seen; the values that are not numbers are
        // kept for the error when none was.
        boolean weHaveAWinner = false;
        double winner = 0.0;
        boolean winnerIsInteger = false;
        LogoList others = new LogoList();
        for (Enumeration e = sourceset.elements(); e.hasMoreElements();) {
            // Results that are not numbers take no part in the minimum.
            Object elt = freshContext.evaluateReporter
                ((Agent) e.nextElement(), arg1);
            if (elt instanceof Number) {
                double value = ((Number) elt).doubleValue();
                if (!weHaveAWinner || value < winner) {
                    weHaveAWinner = true;
                    winner = value;
                    // The Integer form is reported only when the smallest value came from an
                    // Integer.
                    winnerIsInteger = (elt instanceof Integer);
                }
            } else {
                others.addElement(elt);
            }
        }
        if (!weHaveAWinner) {
            throw new LogoException
                (this, "can't find the minimum of a list with no numbers: "
                    + Dump.logoObject(others));
        }
        else if (winnerIsInteger) {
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
