/*
 * Evaluates a string and a value of any type, hands both to the HubNet manager's broadcast method,
 * then advances to the next instruction.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _hubnetbroadcast
extends Command
{
	public final void perform( Context context )
		throws LogoException
	{
		String s = arg0.reportString( context );
		Object o = arg1.report( context );

		nle.getHubNetManager().broadcast(s,o);

		context.ip++;
	}

	public final Syntax getSyntax()
	{
		int[] right = { 8,
		                1023 };
		return Syntax.commandSyntax( right );
	}

	public _hubnetbroadcast()
	{ super(false,"OTP"); }

}
