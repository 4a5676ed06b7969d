/*
 * Sums one patch variable over the four neighbours from getNeighbors4 of the current patch, or of
 * the patch under a turtle. The four reads are written out one by one rather than looped. Only
 * Number values are added; anything else is skipped and also keeps the result from being an
 * integer. assemble stores the variable number and empties args.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.agent.AgentSet;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _nsum4 extends Reporter {
	/**
	 * Patch variable index, filled in by assemble from the _reference argument.
	 */
	private int variableNumber;
	public final Object report(Context context)
        throws LogoException {
        Patch patch ;
        // agentTypeBit 2 is a turtle
        if (context.agent.agentTypeBit==2) {
            Turtle turtle=(Turtle)context.agent ;
            patch=turtle.getPatchHere() ;
        }
        else patch=(Patch)context.agent ;
        double answer=0 ;   
        // Starts at the neighbour count and drops by one per Integer. For example, 2, 3, 4, 5 end
        // at 0 and give Integer 14, while 2, 3, 4, 5.5 end at 1 and give 14.5 as a double.
        int element=4; 
        AgentSet na=patch.getNeighbors4();
        Object value ;
 
        value = ((Patch)na.agent(0)).getPatchVariable(variableNumber);
        if (value instanceof Number) {
        	if (value instanceof Integer) element-- ;
        	answer+=((Number)value).doubleValue();
        	}
        value = ((Patch)na.agent(1)).getPatchVariable(variableNumber);
        if (value instanceof Number) {
        	if (value instanceof Integer) element-- ;
        	answer+=((Number)value).doubleValue();
        	}
        value = ((Patch)na.agent(2)).getPatchVariable(variableNumber);
        if (value instanceof Number) {
        	if (value instanceof Integer) element-- ;
        	answer+=((Number)value).doubleValue();
        	}
        value = ((Patch)na.agent(3)).getPatchVariable(variableNumber);
        if (value instanceof Number) {
        	if (value instanceof Integer) element-- ;
        	answer+=((Number)value).doubleValue();
        	}
        // only report an integer when all neighbours held integers
        if (element==0) return Utils.reuseInteger((int)answer) ;
        else return newValidDouble(answer) ;
    }

	public final Syntax getSyntax() {
		int[] right = {1024};
		int ret = 3;
		return Syntax.reporterSyntax(right, ret);
	}
	
	public final String toString() {
		if(world!=null) return super.toString() + "(" + world.patchesOwnNameAt(variableNumber) + ")";
		else return super.toString() + "(" + variableNumber + ")";
	}
	
	public final AssembledInstruction assemble(Vector assembledArgs) {
		AssembledInstruction command = super.assemble(assembledArgs);
		variableNumber = ((_reference)args[0]).vn ;
		// Clearing args leaves report with no argument to evaluate.
		args = new Reporter[]{};
		return command ;
	}

	public _nsum4() {
		super("TP");
	}
}
