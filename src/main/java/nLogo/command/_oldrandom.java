/*
 * Sets the static oldRandom flag, which every instance shares, to true and then advances the
 * instruction pointer; nothing in this class sets the flag back to false.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _oldrandom extends Command {
    public static boolean oldRandom = false;
    public final void perform(Context context) throws LogoException{
        oldRandom = true;
        context.ip++;
    }

    public final Syntax getSyntax() {
        int[] right = {};
        return Syntax.commandSyntax(right);
    }

    public _oldrandom() {
        super(false, "O");
    }
}
