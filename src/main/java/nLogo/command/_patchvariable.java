/*
 * Reads patch variable number vn of the running agent through getPatchVariable, and makes the
 * matching setter (a _setpatchvariable) for set and the matching _reference for inputs that name a
 * variable.
 */
package nLogo.command;

import nLogo.agent.Patch;
import nLogo.nvm.Context;

/**
 * A patch variable, read by the patch itself or by a turtle from the patch it stands on.
 */
public final class _patchvariable extends Reporter implements iSettable, iReferencable {
    public final int vn;

    public final _reference makeReference() {
        return new _reference(Patch.class, vn, this);
    }

    public final Command makeSetter() {
        return new _setpatchvariable(this);
    }

    /**
     * This variable needs no input of its own, so set takes only the new value.
     */
    public final boolean takesArg() {
        return false;
    }

    public final Object report(Context context) throws LogoException {
        return context.agent.getPatchVariable(vn);
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(2047);
    }

    /**
     * With no world attached there are no variable names to look up, so the number vn is shown
     * instead.
     */
    public final String toString() {
        return super.toString() + "(" + (world != null ? world.patchesOwnNameAt(vn) : "" + vn) + ")";
    }

    public _patchvariable(int vn) {
        super("TP");
        this.vn = vn;
    }
}
