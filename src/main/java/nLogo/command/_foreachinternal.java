/*
 * Acts as the head of each foreach pass, reading the Pair that _foreach pushed. While the index is
 * below the list length, it binds each list's element at that index to consecutive activation args
 * from firstVarIndex, bumps the index and enters the body. Once the lists are used up it pops the
 * Pair and jumps past the loop.
 */
package nLogo.command;

import nLogo.agent.LogoList;
import nLogo.nvm.Context;
import nLogo.util.MutableInteger;
import nLogo.util.Pair;

public final class _foreachinternal
		extends Command
{
	/// data
	private int offset;
	private int firstVarIndex;

	// code
	public _foreachinternal( int offset, int firstVarIndex, Instruction original )
	{
		super( false, original.agentClassString() );
		token(original.token());
		this.offset = offset;
		this.firstVarIndex = firstVarIndex;
	}

	public final void perform(Context context)
			throws LogoException {
		Pair contextPair = (Pair)context.stackPeek();
		LogoList[] list = (LogoList[]) contextPair.x;
		MutableInteger index = (MutableInteger) contextPair.y;
		// Checking only the first list is enough, because _foreach already rejects lists of
		// different lengths.
		if (list.length == 0 || index.value == list[0].size()) {
			context.stackPop();

			context.ip += offset;
		} else {

			for (int i = 0; i < list.length; ++i)
				context.activation.args[firstVarIndex + i] = list[i].elementAt(index.value);
			++index.value;

			context.ip++;
		}
	}

	public final String toString() {
		return super.toString() + "(+" + offset + ")";
	}

	public final Syntax getSyntax() {
		return Syntax.commandSyntax();
	}
}
