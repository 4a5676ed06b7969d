/*
 * Reports, for a calling turtle, the turtles on its patch whose breed matches the name in
 * breedName, leaving the caller out.
 */
package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _otherbreedhere extends Reporter {
    String breedName ;

    public final Object report(Context context)
        throws LogoException { 
        Patch patch;
        Turtle caller=(Turtle)context.agent ;
        patch=caller.getPatchHere() ;
        // The capacity is the number of turtles on the patch, which is the most this set can
        // receive.
        AgentSet turtles=new AgentSet(Turtle.class,
                              patch.turtlesHere.size(),false) ;
        AgentSet breed=world.getBreed(breedName);
        for(int i=0;i<patch.turtlesHere.size();i++){
        	Turtle turtle=(Turtle)patch.turtlesHere.elementAt(i);
        	// Breed membership is an identity test against the set that world.getBreed returns for
        	// the stored name.
        	if (turtle!=caller) if (turtle.getBreed()==breed) turtles.add(turtle);
        }        
        return turtles;
    }
    
    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(32);
    }

    public final String toString() {
        return super.toString() + "(" + breedName + ")";
    }


    public _otherbreedhere(String breedName) {
        super("T");
        this.breedName = breedName;
    }
}
