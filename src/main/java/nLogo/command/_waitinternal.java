package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.MutableLong;

public final class _waitinternal extends Command {
    public final void perform(Context context) throws LogoException {
	// stays on this instruction until the target time set by _wait is reached
	if (System.currentTimeMillis() >= ((MutableLong)context.scratch).value)
	    context.ip++;
    }
  
    public final Syntax getSyntax() {
	return Syntax.commandSyntax();
    }

    public _waitinternal(Instruction original) {
	super(true,original.agentClassString());
	// Copies the source token from the _wait command so errors point at the user's wait.
	token(original.token());
    }
}
