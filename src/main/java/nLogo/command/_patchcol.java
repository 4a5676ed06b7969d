/*
 * Reports the column of patches at a given x, ordered from the lowest pycor to the highest.
 */
package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.agent.Patch;
import nLogo.nvm.Context;

public final class _patchcol extends Reporter {
    public final Object report(Context context)
        throws LogoException {
        AgentSet result;
        result = new AgentSet(Patch.class,
                              world.screenSizeY(), false);
        double xDouble=arg0.reportDoubleValue(context) ;
        int x = (int)xDouble;
        int sex=world.screenEdgeX();
        // An x that is fractional or lies beyond the screen edge yields an empty set, not an
        // error.
        if (x!=xDouble || 
        	x>sex || 
        	x<-sex) {
        	return result;
        	}
        	int sey=world.screenEdgeY();
            // With a y screen edge of 2, this adds the five patches at y -2 through 2.
            for (int y = -sey; y <= sey; y++) {
                result.add(world.fastGetPatchAt(x, y));
            }
            return(result);
    }

    public final Syntax getSyntax() {
        int[] right = {3};
        int ret = 64 ;
        return Syntax.reporterSyntax(right, ret);
    }

    public _patchcol() {
        super("OTP");
    }
}
