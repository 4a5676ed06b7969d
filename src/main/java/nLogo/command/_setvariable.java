package nLogo.command;

import nLogo.nvm.Context;

/**
 * "set": the parser puts the variable's own setter in its place, so it never runs.
 */
public final class _setvariable extends Command {
    public final void perform(Context context) {
        // This always throws, because reaching it means no setter was put in its place.
        throw new IllegalStateException("_setvariable.perform() called");
    }

    public final Syntax getSyntax() {
        return Syntax.commandSyntax(new int[] { 2047, 1023 });
    }

    public _setvariable() {
        super(false, "OTP");
    }
}
