/*
 * Prints the main frame's component tree and its heavyweight components, then moves to the next
 * instruction.
 */
package nLogo.command;

import nLogo.awt.InterfaceUtils;
import nLogo.nvm.Context;

public final class _heavy
extends Command
{
	public final void perform( Context context )
	{
		InterfaceUtils.printComponentTree( nle.getFrame() );
		InterfaceUtils.printHeavyComponents( nle.getFrame() );
		context.ip = context.ip + 1;
	}
	
	public final Syntax getSyntax()
	{ return Syntax.commandSyntax(); }
	
	public _heavy()
	{ super(false,"O"); }
	
}
