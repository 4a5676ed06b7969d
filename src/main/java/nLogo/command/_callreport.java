package nLogo.command;

import nLogo.nvm.Context;
import nLogo.nvm.ReporterActivation;

/**
 * Runs a TO-REPORT procedure of the model: the compiler puts it where the code names one. The
 * procedure's inputs go into a new activation, whose REPORT gives the value this reports.
 */
public final class _callreport extends Reporter {
    public final Procedure procedure;

    /**
     * Inputs are evaluated in order in the caller's context, before the new activation exists.
     */
    public final Object report(Context context) throws LogoException {
        Object[] values = new Object[procedure.size()];
        for (int i = 0; i < args.length; i++)
            values[i] = args[i].report(context);
        // The activation receives the current ip, not ip + 1, because a reporter returns its value
        // here rather than resuming the caller's code.
        return context.callReporter
            (new ReporterActivation(procedure, context.activation, context.ip, values), this);
    }

    public final Syntax getSyntax() {
        int[] right = new int[procedure.args.size()];
        for (int i = 0; i < right.length; i++)
            right[i] = 1023;
        return Syntax.reporterSyntax(right, 1023);
    }

    public final String toString() {
        return super.toString() + "(" + procedure.name + ")";
    }

    public _callreport(Procedure procedure) {
        super("OTP");
        this.procedure = procedure;
    }
}
