/*
 * Moves the running turtle to (0, 0) through xandycor, using Utils.ZERO_DOUBLE for both
 * coordinates, then advances to the next instruction.
 */
package nLogo.command;

import nLogo.agent.Turtle;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _home
extends Command
{
	public final void perform( Context context )
	{
		Turtle turtle = ( Turtle )context.agent;
		turtle.xandycor(Utils.ZERO_DOUBLE, Utils.ZERO_DOUBLE );
		context.ip++;
	}
	
	public final Syntax getSyntax()
	{
		int[] right = { };
		return Syntax.commandSyntax( right );
	}

	public _home()
	{ super(true,"T"); }
	
}
