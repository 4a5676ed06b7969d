/*
 * Delays the running context by the given number of seconds: perform stores the deadline in
 * context.scratch, and assemble appends a _waitinternal step that holds the context there until
 * the deadline passes.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.nvm.Context;
import nLogo.util.MutableLong;

public final class _wait extends Command {
  public final void perform(Context context) throws LogoException {
    long targetTime = System.currentTimeMillis();
    // Seconds are converted to milliseconds; for example, 1.5 adds 1500.
    targetTime = (long)(targetTime + (arg0.reportDoubleValue(context)*1000));
    context.scratch = new MutableLong(targetTime);
    context.ip++;
  }
  
  
  public final Syntax getSyntax() {
    return Syntax.commandSyntax(new int[] {3});
  }
  
  public _wait() { super(false,"OTP"); }
  
  public final AssembledInstruction assemble(Vector assembledArgs) {
    AssembledInstruction command = super.assemble(assembledArgs);
    Command waitinternal = new _waitinternal(this);
    // The polling step must come right after this one so it reads the scratch value that perform
    // has just set.
    command.addElement(waitinternal);
    return command;
  }
}
