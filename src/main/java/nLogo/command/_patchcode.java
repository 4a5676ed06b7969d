/*
 * Placeholder command with no arguments: assembly produces an empty AssembledInstruction, and
 * perform throws a RuntimeException if the command is ever run.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.nvm.Context;

public final class _patchcode extends Command {

	public final void perform(Context context)
		throws LogoException {
		throw new RuntimeException("_patchcode.perform() called");
	}

	public final Syntax getSyntax() {
		int[] right = {};
		return Syntax.commandSyntax(right);
	}

	public final AssembledInstruction assemble(Vector assembledArgs) {
		return new AssembledInstruction();
	}

	public _patchcode() {
		super(false, "P");
	}
}
