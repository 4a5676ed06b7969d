/*
 * Hides the turtle running this command by setting its hidden flag, then moves on. The agent must
 * be a Turtle, or the cast fails.
 */
package nLogo.command;

import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _hideturtle
extends Command
{
	public final void perform( Context context )
	{
		Turtle turtle = ( Turtle )context.agent;
		turtle.hidden( true );
		context.ip++;
	}
	
	public final Syntax getSyntax()
	{
		int[] right = { };
		return Syntax.commandSyntax( right );
	}

	public _hideturtle()
	{ super(true,"T"); }
	
}
