/*
 * Sets turtle variable vn of the turtle given by its first input to the value of its second input,
 * rather than on the running agent.
 */
package nLogo.command;

import nLogo.nvm.Context;

/**
 * set VAR-OF turtle value: the first input is the turtle.
 */
public final class _setturtlevariableof extends Command {
    private final int vn;

    public final void perform(Context context) throws LogoException {
        // The turtle input is reported before the value input, so an error in the turtle input
        // comes first.
        arg0.reportTurtle(context).setTurtleVariable(vn, arg1.report(context));
        context.ip++;
    }

    public final Syntax getSyntax() {
        return Syntax.commandSyntax(new int[] { 256, 1023 });
    }

    public final String toString() {
        return super.toString() + "(" + (world != null ? world.turtlesOwnNameAt(vn) : "" + vn) + ")";
    }

    /**
     * Made from the _turtlevariableof reader, copying its token and number; no breed is checked
     * here, unlike _setturtlevariable.
     */
    public _setturtlevariableof(_turtlevariableof original) {
        super(false, "OTP");
        token(original.token());
        vn = original.vn;
    }
}
