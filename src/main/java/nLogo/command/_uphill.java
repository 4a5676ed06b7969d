/*
 * Reports the heading a turtle should face to move toward the neighboring patch with the largest
 * value of patch variable vn. Assembly turns the first argument, a _reference, into the index vn
 * and then drops it, so report reads no arguments. Tied patches are kept in parallel offset
 * arrays, and one is picked at random.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.agent.Dump;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _uphill extends Reporter {
  /**
   * Patch variable index, set only by assemble.
   */
  private int vn;
  
  public final Object report(Context context) throws LogoException {
    Turtle turtle = (Turtle) context.agent;
    Patch patch = turtle.getPatchHere();
    // considers the 8 neighboring patches whose near edge or corner
    // is within distance 1 of the turtle
    double winner = -Double.MAX_VALUE;
    int[] winnerX = new int[8];
    int[] winnerY = new int[8];
    int numWinners = 0;
    for(int yc = -1;yc <= 1;yc++){
      for(int xc = -1;xc <= 1;xc++){
	if(!(xc == 0 && yc == 0)){
	  // Distance along this axis from the turtle to the patch's edge on that side; an axis offset
	  // of 0 adds nothing. For example, a turtle at x 0.3 in patch 0 with xc 1 gives 0.3 - 0.5 =
	  // -0.2.
	  double xdist = (xc == 0) ? 0 : turtle.xcor()-(patch.pxcor()+ xc * 0.5);
	  double ydist = (yc == 0) ? 0 : turtle.ycor()-(patch.pycor()+ yc * 0.5);
	  double dist = nLogo.util.StrictMath.sqrt(xdist*xdist+ydist*ydist);
	  // Neighbors farther than 1 are skipped; the test is written as not-greater-than so that a
	  // distance of exactly 1 is kept.
	  if(!(dist > 1)){
	    Patch neighbor = patch.getPatchAtOffsets(xc, yc);
	    Object value = neighbor.getPatchVariable(vn);
	    if (! (value instanceof Number)) {
	      throw new LogoException
	        (this, Dump.logoObject(value) + " is not a number");
	    }
	    double v = ((Number) value).doubleValue();
	    // An equal value is added as another tie, while a larger value resets the count so that
	    // earlier ties are overwritten.
	    if (v >= winner) {
	      if (v > winner) {
	        winner = v;
	        numWinners = 0;
	      }
	      winnerX[numWinners] = xc;
	      winnerY[numWinners] = yc;
	      numWinners++;
	    }
	  }
	}
      }
    }
    int index = Utils.random.nextInt(numWinners);
    // A winner that shares an edge gets its heading from the offsets alone: atan2(x, y) gives 0
    // for offset (0,1) and 90 for (1,0), and the result is reported as a whole number.
    if(winnerX[index] == 0 || winnerY[index] == 0){
      double angle = nLogo.util.StrictMath.toDegrees(nLogo.util.StrictMath.atan2(winnerX[index],winnerY[index]));
      // atan2 ranges over -180..180, so adding 360 maps negative angles into 0..360; for example,
      // offset (-1,0) gives -90, which becomes 270.
      if (angle < 0) {
        angle += 360;
      }
      validDouble(angle);
      return Utils.reuseInteger((int)angle);
    }
    // diagonal winner: aim at the corner shared with that patch

    double angle = nLogo.util.StrictMath.toDegrees(nLogo.util.StrictMath.atan2(patch.pxcor()+winnerX[index]*0.5 - turtle.xcor(),
					     patch.pycor()+winnerY[index]*0.5 - turtle.ycor()));
    // The same wrap is applied to the heading toward a corner, which is reported as a double and
    // is not truncated.
    if(angle < 0){
      angle+=360;
    }
    return newValidDouble(angle);
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(new int[] {1024},
				 3);
  }

  public final String toString() {
    if (world != null) {
      return super.toString() + "(" + world.patchesOwnNameAt(vn) + ")";
    }
    else {
      return super.toString() + "(" + vn + ")";
    }
  }

    public final AssembledInstruction assemble(Vector assembledArgs) {
	AssembledInstruction command = super.assemble(assembledArgs);
	// The first argument must be a _reference; its vn names the patch variable to compare.
	vn = ((_reference)args[0]).vn;
	// remove the first arg just to be safe
	args = new Reporter[] {};
	return command;
    }

    public _uphill() { super("T"); }
}
