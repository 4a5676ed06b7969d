/*
 * Evaluates its argument and passes it to world.outputObject with null and false as the other
 * arguments, then advances ip to the next instruction.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _type extends Command {
  public final void perform(Context context) throws LogoException {
    world.outputObject(arg0.report(context),null,false);
    context.ip++;
  }
  
  
  public final Syntax getSyntax() {
    return Syntax.commandSyntax(new int[] {1023});
  }
  
  public _type() { super(false,"OTP"); }
}
