/*
 * Sets observer variable number vn to the value of its one input, then moves on to the next
 * instruction.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _setobservervariable extends Command {
    private final int vn;

    public final void perform(Context context) throws LogoException {
        world.observer().setObserverVariable(vn, arg0.report(context));
        context.ip++;
    }

    public final Syntax getSyntax() {
        return Syntax.commandSyntax(new int[] { 1023 });
    }

    public final String toString() {
        // With no world attached the number vn is shown in place of the variable's name.
        return super.toString() + "(" + (world != null ? world.observerOwnsNameAt(vn) : "" + vn) + ")";
    }

    /**
     * Built from the _observervariable being set, taking its token and variable number.
     */
    public _setobservervariable(_observervariable original) {
        super(false, "OTP");
        token(original.token());
        vn = original.vn;
    }
}
