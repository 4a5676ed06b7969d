/*
 * Reports every turtle on the calling turtle's patch except the caller itself.
 */
package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _otherturtleshere extends Reporter {

    public final Object report(Context context)
        throws LogoException { 
        Patch patch;
        Turtle turtle=(Turtle)context.agent ;
        patch=turtle.getPatchHere() ;
        // Sized to the patch's turtle count, because every one of them is copied in before
        // anything is removed.
        AgentSet turtles=new AgentSet(Turtle.class,
                              patch.turtlesHere.size(),false) ;
        for(int i=0;i<patch.turtlesHere.size();i++){
        	turtles.add(((Turtle)patch.turtlesHere.elementAt(i)));
        }
        // The caller was copied in with the rest, so it is removed here.
        turtles.omit(turtle);        
        return turtles;
    }
    
    public final Syntax getSyntax() {
        return Syntax.reporterSyntax(32);
    }

    public _otherturtleshere() {
        super("T");
    }
}
