/*
 * Sets turtle variable vn of the running turtle to its input's value, after checking the turtle
 * against the breed the variable was read with.
 */
package nLogo.command;

import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _setturtlevariable extends Command {
    private final int vn;
    private final String breed;

    public final void perform(Context context) throws LogoException {
        // The breed check comes first, before the input is evaluated and before the agent is cast
        // to Turtle.
        _turtlevariable.checkBreed(this, breed, context.agent);
        ((Turtle) context.agent).setTurtleVariable(vn, arg0.report(context));
        context.ip++;
    }

    public final Syntax getSyntax() {
        return Syntax.commandSyntax(new int[] { 1023 });
    }

    public final String toString() {
        return super.toString() + "(" + (world != null ? world.turtlesOwnNameAt(vn) : "" + vn) + ")";
    }

    /**
     * Built from the _turtlevariable being set, copying its token, variable number and breed.
     */
    public _setturtlevariable(_turtlevariable original) {
        super(false, "T");
        token(original.token());
        vn = original.vn;
        breed = original.breed;
    }
}
