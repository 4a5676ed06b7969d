package nLogo.command;

import nLogo.nvm.Context;
import nLogo.nvm.ReporterActivation;

/**
 * Ends a TO-REPORT procedure, called from code or run as a job of its own, with the value it
 * reports.
 */
public final class _report extends Command {
    public final void perform(Context context) throws LogoException {
        // Outside a ReporterActivation this throws before the input is evaluated.
        if (!(context.activation instanceof ReporterActivation))
            throw new LogoException(this, "REPORT can only be used inside TO-REPORT");
        ((ReporterActivation) context.activation).result = arg0.report(context);
        // The result is stored before finished is set. ip is not advanced.
        context.finished = true;
    }

    public final Syntax getSyntax() {
        return Syntax.commandSyntax(new int[] { 1023 });
    }

    public _report() {
        super(false, "OTP");
    }
}
