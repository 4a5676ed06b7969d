/*
 * Advances a patch-based fire model by one step in three passes over every patch. The first pass
 * looks for any patch coloured strictly between 11 and 16. The second pass stores, in variable 6
 * of each tree patch, the sum of variable 5 over its four neighbours. The third pass sets trees
 * with a positive sum to colour 15 and fades other patches in the 11–16 range by 0.3.
 */
package nLogo.command;

import nLogo.agent.Patch;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _fire
		extends Command {

	/**
	 * Runs one fire step; when no patch colour lies strictly between 11 and 16, it stops the forever button,
	 * sets context.finished and returns without advancing ip.
	 */
	public final void perform(Context context)
			throws LogoException {
		// Find any "hot" patches
		boolean fireBurnedOut = true;
		int numPatches = world.patches().count();
		for (int i = 0; i < numPatches; i++) {
			Patch p = world.getPatch(i);

			double pc = p.pc();
			if ((pc > 11.0) && (pc < 16.0)) {
				fireBurnedOut = false;
				break;
			}
		}

		if (fireBurnedOut) {
			nle.foreverButtonStopped = true;
			context.finished = true;
			return;
		}


		// All sums are taken before any tree changes colour, so a tree lit during this step only
		// spreads fire on the next step.
		for (int i = 0; i < numPatches; i++) {
			Patch p = world.getPatch(i);
			if (p.pc() == 55.0) // trees
			{
				int burning = 0;

				Patch p2 = p.getPatchNorth(); // north
				burning += ((Number)p2.getPatchVariable(5)).intValue();
				p2 = p.getPatchSouth(); // south
				burning += ((Number)p2.getPatchVariable(5)).intValue();
				p2 = p.getPatchEast(); // east
				burning += ((Number)p2.getPatchVariable(5)).intValue();
				p2 = p.getPatchWest(); // west
				burning += ((Number)p2.getPatchVariable(5)).intValue();

				p.setPatchVariable(6, Utils.reuseInteger(burning));
			}
		}


		for (int i = 0; i < numPatches; i++) {
			Patch p = world.getPatch(i);
			if (p.pc() == 55.0) {
				if (((Number)p.getPatchVariable(6)).intValue() > 0) {
					p.setPatchVariable(5, Utils.reuseInteger(1));
					p.pc(15.0);
					nle.world.markPatchDirty(p);
					// The observer variable at index interfaceGlobals.size() goes up by one for
					// each tree lit.
					nle.world.observer().setObserverVariable(world.model().interfaceGlobals.size(),
							Utils.reuseInteger(((Number)nle.world.observer().getObserverVariable(world.model().interfaceGlobals.size())).intValue() + 1));
				}
			} else {
				double pc = p.pc();
				if ((pc > 11.0) && (pc < 16.0)) {
					// Example: a patch at 15.0 goes to 14.7, then 14.4, and after about 14 steps
					// it drops below 11 and stops keeping the fire alive.
					p.pc(pc - 0.3);
					nle.world.markPatchDirty(p);
				}
			}
		}

		context.ip++;
	}

	public final Syntax getSyntax() {
		return Syntax.commandSyntax();
	}

	public _fire() {
		super(true, "O");
	}
}
