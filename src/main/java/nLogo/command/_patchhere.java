/*
 * Reports the patch under the running turtle; for any other agent the cast throws
 * ClassCastException.
 */
package nLogo.command;

import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _patchhere extends Reporter {
    public final Object report(Context context)
        throws LogoException {
        		Turtle turtle=(Turtle)context.agent ;
        		return(turtle.getPatchHere()) ;
    }

    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(512);
    }

    public _patchhere() {
        super("T");
    }
}
