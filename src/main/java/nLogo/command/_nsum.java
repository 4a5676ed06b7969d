/*
 * Sums one patch variable over the neighbours from getNeighbors of the current patch, or of the
 * patch under a turtle, reading positions 0 through 7. assemble takes the variable number from its
 * single _reference argument and then drops every argument, so report reads nothing from args.
 * Values that are not Numbers are skipped.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.agent.AgentSet;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _nsum extends Reporter {
	
	/**
	 * Index of the summed patch variable, set in assemble.
	 */
	int variableNumber ;
	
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
        // Drops by one per Integer neighbour. For example, values 1 to 8 reach 0 and report
        // Integer 36, while a single 0.5 among them leaves 1 and reports a double.
        int element=8; 
        AgentSet na=patch.getNeighbors();
        Object value ;
	    for (int i=0; i<=7; i++) { 
	    	value = ((Patch)na.agent(i)).getPatchVariable(variableNumber);
	        if (value instanceof Number) {
	            if (value instanceof Integer) element-- ;
	            answer+=((Number)value).doubleValue();
	            }}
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
		// This is read after super.assemble has run, and an argument that is not a _reference
		// fails the cast.
		variableNumber = ((_reference)args[0]).vn ;
		args = new Reporter[]{};
		return command ;
	}

	public _nsum() {
		super("TP");
	}
}
