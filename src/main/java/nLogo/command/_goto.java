package nLogo.command;

import nLogo.nvm.Context;

public final class _goto
		extends Command {
	private int offset;

	public _goto(int offset) {
		super(false, "OTP");
		this.offset = offset;
	}

	/**
	 * The offset is relative: -4 moves back four instructions, and it can also be positive.
	 */
	public final void perform(Context context) {
		context.ip += offset;
	}

	public final String toString() {
		return new StringBuffer().append(super.toString()).append("(").append(offset > 0 ? "+" : "").append(offset).append(")").toString();
	}

	public final Syntax getSyntax() {
		return Syntax.commandSyntax();
	}
}
