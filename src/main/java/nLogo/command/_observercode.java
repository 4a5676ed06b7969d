/*
 * Placeholder command with no arguments: assembling it yields an empty AssembledInstruction, and
 * perform throws a RuntimeException instead of executing anything.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.nvm.Context;

public final class _observercode extends Command {

	public final void perform(Context context)
		throws LogoException {
		throw new RuntimeException("_observercode.perform() called");
	}

	public final Syntax getSyntax() {
		int[] right = {};
		return Syntax.commandSyntax(right);
	}

	public final AssembledInstruction assemble(Vector assembledArgs) {
		return new AssembledInstruction();
	}
	
	public _observercode() {
		super(false, "O");
	}
}
