package nLogo.command;

import nLogo.nvm.Activation;
import nLogo.nvm.Context;

/**
 * Runs a procedure of the model: the compiler puts it where the code names one. The procedure's
 * inputs go into the new activation; at its end the context returns to the instruction after
 * this one.
 */
public final class _call extends Command {
    public final Procedure procedure;

    /**
     * The array holds procedure.size() slots, but only the first args.length get inputs. The rest
     * start as null.
     */
    public final void perform(Context context) throws LogoException {
        Object[] values = new Object[procedure.size()];
        for (int i = 0; i < args.length; i++)
            values[i] = args[i].report(context);
        // The return address is ip + 1, so the caller resumes after this call. The callee starts
        // at 0.
        context.activation = new Activation(procedure, context.activation, context.ip + 1, values);
        context.ip = 0;
    }

    public final Syntax getSyntax() {
        int[] right = new int[procedure.args.size()];
        for (int i = 0; i < right.length; i++)
            right[i] = 1023;
        return Syntax.commandSyntax(right);
    }

    public final String toString() {
        return super.toString() + "(" + procedure.name + ")";
    }

    public _call(Procedure procedure) {
        super(false, "OTP");
        this.procedure = procedure;
    }
}
