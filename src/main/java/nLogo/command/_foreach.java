/*
 * Starts a foreach loop. perform evaluates every list argument, checks that they share one length,
 * and pushes the lists with a zero index as a Pair on the context stack. assemble lays out the
 * loop as a _foreachinternal head, the body block and a backward _goto. The head copies
 * firstVarIndex into itself when it is built, so setFirstVarIndex must be called before assemble.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.agent.LogoList;
import nLogo.nvm.Context;
import nLogo.util.MutableInteger;
import nLogo.util.Pair;

public final class _foreach
extends Command
{
	private static final String FOREACH_SPANS_AGENTS =
		"foreach is not allowed inside an ask, unless the ask is running without" +
		" interruption. Use without-interruption around the foreach, or place the" +
		" foreach in a separate procedure.";
	private int firstVarIndex;
	
	public final void perform( Context context )
		throws LogoException
	{
		// Unless the job is exclusive, foreach may only run in the top activation.
		if (!context.job.exclusive && !context.atTopActivation())
			throw new LogoException(FOREACH_SPANS_AGENTS);
		LogoList[] lists = new LogoList[ args.length ];
		int size = 0;
		for( int i = 0 ; i < args.length ; i++ )
		{
			lists[i] = args[i].reportList( context );
			if( i == 0 )
				size = lists[i].size();
			else 
				if( size != lists[i].size() )
					throw new LogoException
						( "All the list arguments to 'foreach' must be the same length." );
		}
		
		// the lists and the index of the current element
		context.stackPush( new Pair( lists, new MutableInteger(0) ) );
		context.ip++;
	}

	public final void setFirstVarIndex( int firstVarIndex )
	{ this.firstVarIndex = firstVarIndex; }
			
	public final Syntax getSyntax()
	{
		return Syntax.commandSyntax( new int[] { 32784, 2048 }, 2 );
	}
		
	public final AssembledInstruction assemble(Vector assembledargs) {
		AssembledInstruction cmd = super.assemble( assembledargs );
		AssembledBlock block = ( AssembledBlock )assembledargs.elementAt(assembledargs.size()-1);
		// With the head at position k and a 3-instruction body, the body takes k+1 to k+3 and the
		// _goto sits at k+4. The head's offset of 5 exits to k+5, and the _goto's offset of -4
		// returns to k.
		cmd.addElement( new _foreachinternal(block.size() + 2, firstVarIndex, this) );
		cmd.appendBlock( block );
		cmd.addElement( new _goto(-(block.size()+1)) );
		return cmd;
		}
	
	public _foreach()
	{ super(false,"OTP"); }

}
