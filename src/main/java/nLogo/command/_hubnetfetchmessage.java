/*
 * Calls the HubNet manager's fetchMessage with no arguments, then advances to the next
 * instruction.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _hubnetfetchmessage
extends Command
{
	public final void perform( Context context )
		throws LogoException
	{
		nle.getHubNetManager().fetchMessage();
		context.ip++;
	}

	public final Syntax getSyntax()
	{
		int[] right = new int[0];

		return Syntax.commandSyntax( right );
	}

	public _hubnetfetchmessage()
	{ super(false,"OTP"); }
}
