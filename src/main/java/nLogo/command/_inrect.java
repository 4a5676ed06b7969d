/*
 * Reports the members of a turtle or patch agentset that fall inside an axis-aligned rectangle
 * centred on the calling agent, given a half-width and a half-height. It scans patch offsets
 * around the caller's patch, clipped to the screen edges, and tests each axis separately. Per-axis
 * gaps come from world.distance with the other coordinate set to zero on both points. Matches are
 * returned in scan order as a new agentset of the input's type.
 */
package nLogo.command;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;
import nLogo.util.FastVector;

public final class _inrect
    extends Reporter {

  public final Object report( Context context )
      throws LogoException {

    AgentSet agentSet = arg0.reportAgentSet( context ) ;

    FastVector agents = new FastVector() ;

    double halfWidth = arg1.reportDoubleValue( context ) ;
    double halfHeight = arg2.reportDoubleValue( context ) ;

    Turtle sourceTurtle = null;
    Patch sourcePatch = null;
    // agentTypeBit 2 marks a turtle caller; any other caller is cast to Patch.
    if( context.agent.agentTypeBit == 2 ) {
      sourceTurtle = (Turtle) context.agent ;
      sourcePatch = sourceTurtle.getPatchHere() ;
    }
    else {
      sourcePatch = (Patch) context.agent ;
    }

    // offsets are limited to the screen edges
    int dxmax = nLogo.util.StrictMath.min( (int) nLogo.util.StrictMath.ceil( halfWidth ), world.screenEdgeX() ) ;
    // Example: a half-width of 1.5 and a half-height of 0.5 give dxmax 2 and dymax 1, a 5 by 3
    // block of 15 patches.
    int dymax = nLogo.util.StrictMath.min( (int) nLogo.util.StrictMath.ceil( halfHeight ), world.screenEdgeY() ) ;

    for( int dy = -dymax; dy <= dymax; dy++ ) {
      for( int dx = -dxmax; dx <= dxmax; dx++ ) {
        Patch target = sourcePatch.getPatchAtOffsets( dx, dy ) ;
        if( agentSet.type() == Patch.class ) {
          if( sourceTurtle == null ) {
            // the offsets are rounded up, so each is checked against the rectangle
            if( ( nLogo.util.StrictMath.abs( dx ) <= halfWidth ) &&
                ( nLogo.util.StrictMath.abs( dy ) <= halfHeight ) &&
                ( ( agentSet == world.patches() ) || agentSet.contains( target ) ) ) {
              // With a half-width of 1.5, the columns at dx -2 and 2 fail the check above, so only
              // three columns are kept.
              agents.addElement( target ) ;
            }
          }
          else {
            // A turtle caller measures from its exact coordinates. A patch counts only when both
            // its pxcor gap and its pycor gap stay within the half sizes.
            if( ( world.distance( target.pxcor(), 0.0, sourceTurtle.xcor(), 0.0, true ) <= halfWidth ) &&
                ( world.distance( 0.0, target.pycor(), 0.0, sourceTurtle.ycor(), true ) <= halfHeight ) &&
                ( ( agentSet == world.patches() ) || agentSet.contains( target ) ) ) {
              agents.addElement( target ) ;
            }
          }
        }
        else {
          // Turtle
          for( int k = 0; k < target.turtlesHere.size(); k++ ) {
            // Every turtle on each scanned patch is tested; this search has no distance pre-filter
            // on the patch.
            Turtle nextTurtle = (Turtle) target.turtlesHere.elementAt( k ) ;
            // The identity test against world.turtles() avoids a contains lookup when the full
            // turtle set was given.
            if( ( agentSet == world.turtles() ) || ( agentSet.contains( nextTurtle ) ) ) {
              if( sourceTurtle == null ) {
                if( ( world.distance( nextTurtle.xcor(), 0.0, sourcePatch.pxcor(), 0.0, true ) <= halfWidth ) &&
                    ( world.distance( 0.0, nextTurtle.ycor(), 0.0, sourcePatch.pycor(), true ) <= halfHeight ) ) {
                  agents.addElement( nextTurtle ) ;
                }
              }
              else {
                if( ( world.distance( nextTurtle.xcor(), 0.0, sourceTurtle.xcor(), 0.0, true ) <= halfWidth ) &&
                    ( world.distance( 0.0, nextTurtle.ycor(), 0.0, sourceTurtle.ycor(), true ) <= halfHeight ) ) {
                  agents.addElement( nextTurtle ) ;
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
                                  new int[] { 3, 3 }, 96, 12 ) ;
  }

  public _inrect() {
    super( "TP" ) ;
  }
}
