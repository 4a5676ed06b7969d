/*
 * Reports the HubNet manager's exitMessage result as Boolean.TRUE or Boolean.FALSE; it takes no
 * arguments.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _hubnetexitmessage
extends Reporter
{
	public final Object report( Context context )
		throws LogoException
	{
		return ( nle.getHubNetManager().exitMessage() )
			? Boolean.TRUE
			: Boolean.FALSE;
	}

	public final Syntax getSyntax()
	{
		return Syntax.reporterSyntax( 4 );
	}

	public _hubnetexitmessage()
	{ super("OTP"); }

}
