/*
 * Makes the running turtle hatch the given number of children and collect them in an AgentSet. The
 * block is then run on that set as a new exclusive job starting at the instruction after this one.
 * assemble places the block, _joinforeverbuttons and _done after this instruction and sets offset
 * so that perform jumps past them.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.agent.AgentSet;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _hatch
extends Command
{
	private int offset;

	public _hatch()
	{ super(true,"T","-T-"); }

	public final void perform( Context context )
		throws LogoException
	{
		Turtle parentTurtle = ( Turtle )context.agent;
		int nbirths = arg0.reportIntValue( context );
		
		AgentSet childTurtles =
			new AgentSet
			( Turtle.class, nbirths, false );
		
		// A count of zero or less hatches nothing and marks no patch, but the job still runs on
		// the empty set.
		if( nbirths > 0 )
		{
			for( int i = 0 ; i < nbirths ; i++ )
			{
				Turtle child = parentTurtle.hatch();
				childTurtles.add( child );
			}
			world.markPatchDirty
				( parentTurtle.getPatchHere() );
		}

		context.makeNewJob( childTurtles, context.ip + 1, context.agent ).runExclusive();
		context.ip += offset;
	}
	
	public final Syntax getSyntax()
	{
		int[] right = { 3, 2048 };
		return Syntax.commandSyntax( right );
	}

	public final AssembledInstruction assemble( Vector assembledargs )
	{
		AssembledBlock block = ( AssembledBlock )assembledargs.elementAt( 1 );
		AssembledInstruction command = super.assemble( assembledargs );
		if( block.size() > 0 )
		{
			command.appendBlock( block );
			command.addElement( new _joinforeverbuttons() );
			command.addElement( new _done() );
			// Example: a 4-instruction block gives an offset of 7, past the block,
			// _joinforeverbuttons and _done.
			offset = block.size() + 3;
		}
		else
		{
			// With an empty block, the last element from super.assemble is replaced by a
			// _fasthatch built from this instruction, so offset stays unset.
			command.removeElementAt( command.size() - 1 );
			command.addElement( new _fasthatch( this ) );
		}
		return command;
	}

	public final String toString()
	{
		return( super.toString() + "(+" + offset + ")" );
	}
}
