/*
 * Sets patch variable vn on the running agent to its input's value through setPatchVariable, then
 * moves on to the next instruction.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _setpatchvariable extends Command {
    private final int vn;

    public final void perform(Context context) throws LogoException {
        // The input is reported before the store, so an error while evaluating it leaves the
        // variable unchanged.
        context.agent.setPatchVariable(vn, arg0.report(context));
        context.ip++;
    }

    public final Syntax getSyntax() {
        return Syntax.commandSyntax(new int[] { 1023 });
    }

    public final String toString() {
        return super.toString() + "(" + (world != null ? world.patchesOwnNameAt(vn) : "" + vn) + ")";
    }

    /**
     * Made by _patchvariable.makeSetter, copying the reader's token and variable number.
     */
    public _setpatchvariable(_patchvariable original) {
        super(false, "TP");
        token(original.token());
        vn = original.vn;
    }
}
