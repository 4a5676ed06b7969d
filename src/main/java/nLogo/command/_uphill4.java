/*
 * Like _uphill, but compares only the four patches that share an edge with the turtle's patch, and
 * reports the heading to the one with the largest value of patch variable vn, choosing at random
 * among ties. Because the heading depends only on the offset, it is one of 0, 90, 180 or 270.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.agent.Dump;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _uphill4 extends Reporter {
  private int vn;
  
  public final Object report(Context context) throws LogoException {
    Turtle turtle = (Turtle) context.agent;
    Patch patch = turtle.getPatchHere();
    // only the 4 patches sharing an edge with the current one are considered
    double winner = -Double.MAX_VALUE;
    int numWinners = 0;
    int[] winnerX = new int[4];
    int[] winnerY = new int[4];
    for(int yc = -1;yc <= 1;yc++){
      for(int xc = -1;xc <= 1;xc++){
	if(!(xc == 0 && yc == 0)){
	  // Skips the diagonals: only offsets with one zero component pass.
	  if(xc == 0 || yc == 0){
	    Patch neighbor = patch.getPatchAtOffsets(xc, yc);
	    Object value = neighbor.getPatchVariable(vn);
	    if (! (value instanceof Number)) {
	      throw new LogoException
	        (this, Dump.logoObject(value) + " is not a number");
	    }
	    double v = ((Number) value).doubleValue();
	    if (v >= winner) {
	      // A strictly larger value resets the tie count; an equal value is added as another
	      // winner.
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
    double angle = nLogo.util.StrictMath.toDegrees(nLogo.util.StrictMath.atan2(winnerX[index],winnerY[index]));
    if (angle < 0) {
      angle += 360;
    }
    // The angle is a whole number of degrees taken from an axis offset, so truncating it to int
    // loses nothing; for example, offset (0,-1) gives 180.
    validDouble(angle);
    // assume integer values here
    return Utils.reuseInteger((int)angle);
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

  public _uphill4() { super("T"); }
}
