/*
 * Moves the instruction pointer by a fixed relative offset, which _foreach makes negative to loop
 * back. toString shows a plus sign only for positive offsets.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _goto
		extends Command {
	private int offset;

	public _goto(int offset) {
		super(false, "OTP");
		this.offset = offset;
	}

	public final void perform(Context context) {
		context.ip += offset;
	}

	public final String toString() {
		return super.toString() + "(" + (offset > 0 ? "+" : "") + offset + ")";
	}

	public final Syntax getSyntax() {
		return Syntax.commandSyntax();
	}
}
