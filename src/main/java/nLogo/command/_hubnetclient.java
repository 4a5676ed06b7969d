/*
 * Asks the HubNet manager for a new client with newClient, then advances to the next instruction;
 * it takes no arguments.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _hubnetclient
extends Command
{
	public final void perform( Context context )
		throws LogoException
	{
		nle.getHubNetManager().newClient();
		context.ip++;
	}

	public final Syntax getSyntax()
	{
		int[] right = new int[0];

		return Syntax.commandSyntax( right );
	}

	public _hubnetclient()
	{ super(false,"O"); }
}
