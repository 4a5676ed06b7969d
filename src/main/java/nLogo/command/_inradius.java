/*
 * Reports the members of a turtle or patch agentset that lie within a given distance of the
 * calling agent. It scans a square of patch offsets around the caller's patch, clipped to the
 * screen edges. Each candidate is tested with world.distance, measured from the turtle's exact
 * position for a turtle caller and from the patch's coordinates otherwise. Matches are collected
 * in scan order and returned as a new agentset of the input's type.
 */
package nLogo.command;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;
import nLogo.util.FastVector;

public final class _inradius
    extends Reporter {

  public final Object report( Context context )
      throws LogoException {

    AgentSet agentSet = arg0.reportAgentSet( context ) ;

    FastVector agents = new FastVector() ;

    double distance = arg1.reportDoubleValue( context ) ;

    Turtle sourceTurtle = null;
    Patch sourcePatch = null;
    // A caller whose agentTypeBit is 2 is treated as a turtle; any other caller is cast to Patch.
    if( context.agent.agentTypeBit == 2 ) {
      // radius around sourceTurtle
      sourceTurtle = (Turtle) context.agent ;
      sourcePatch = sourceTurtle.getPatchHere() ;
    }
    else {
      sourcePatch = (Patch) context.agent ;
    }

    // offsets are limited to the screen edges
    int dxmax = nLogo.util.StrictMath.min( (int) nLogo.util.StrictMath.ceil( distance ), world.screenEdgeX() ) ;
    // Example: a radius of 2.5 with edges of 10 gives dxmax and dymax of 3, so 7 by 7, or 49,
    // patches are visited.
    int dymax = nLogo.util.StrictMath.min( (int) nLogo.util.StrictMath.ceil( distance ), world.screenEdgeY() ) ;

    for( int dy = -dymax; dy <= dymax; dy++ ) {
      for( int dx = -dxmax; dx <= dxmax; dx++ ) {
        Patch target = sourcePatch.getPatchAtOffsets( dx, dy ) ;
        // Any agentset whose type is not exactly Patch is searched as a set of turtles.
        if( agentSet.type() == Patch.class ) {
          if( sourceTurtle == null ) {
            // Checking for world.patches() by identity skips the contains lookup when the whole
            // patch set was given.
            if( ( world.distance(
                                target.pxcor(), target.pycor(),
                                sourcePatch.pxcor(), sourcePatch.pycor(), true ) <= distance )
                &&
                ( ( agentSet == world.patches() ) || agentSet.contains( target ) ) ) {
              agents.addElement( target ) ;
            }
          }
          else {
            if( ( world.distance(
                                target.pxcor(), target.pycor(),
                                sourceTurtle.xcor(), sourceTurtle.ycor(), true ) <= distance )
                &&
                ( ( agentSet == world.patches() ) || agentSet.contains( target ) ) ) {
              agents.addElement( target ) ;
            }
          }
        }
        else {
          // skip patches too far away to hold any turtle within the radius
          if( nLogo.util.StrictMath.sqrt( dx * dx + dy * dy ) <= distance + 1.415 ) {
            // Example: with radius 1, offset (2,1) gives about 2.24, which is under 2.415, so its
            // turtles are tested. Offset (2,2) gives about 2.83 and is skipped.
            for( int k = 0; k < target.turtlesHere.size(); k++ ) {
              Turtle nextTurtle = (Turtle) target.turtlesHere.elementAt( k ) ;
              if( ( agentSet == world.turtles() ) || ( agentSet.contains( nextTurtle ) ) ) {
                if( sourceTurtle == null ) {
                  if( world.distance(
                                    nextTurtle.xcor(), nextTurtle.ycor(),
                                    sourcePatch.pxcor(), sourcePatch.pycor(), true ) <= distance ) {
                    agents.addElement( nextTurtle ) ;
                  }
                }
                else {
                  if( world.distance(
                                    nextTurtle.xcor(), nextTurtle.ycor(),
                                    sourceTurtle.xcor(), sourceTurtle.ycor(), true ) <= distance ) {
                    agents.addElement( nextTurtle ) ;
                  }
                }
              }
            }
          }
        }
      }
    }

    Agent[] agentArray = new Agent[ agents.size() ] ;
    agents.copyInto( agentArray ) ;
    return new AgentSet( agentSet.type(), agentArray ) ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( 96,
                                  new int[] { 3 }, 96, 12 ) ;
  }

  public _inradius() {
    super( "TP" ) ;
  }
}
