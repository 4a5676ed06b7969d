/*
 * A command with no arguments that is never meant to execute: its perform throws a
 * RuntimeException if it is ever reached, and it builds no instructions when assembled.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.nvm.Context;

public final class _turtlecode extends Command {
  public final void perform(Context context) throws LogoException {
    throw new RuntimeException("_turtlecode.perform() called");
  }

   // returns an empty AssembledInstruction instance but does not assemble
   // any arguments
  public final AssembledInstruction assemble(Vector assembledArgs){
    return new AssembledInstruction();
  }

  public final Syntax getSyntax() {
    return Syntax.commandSyntax(new int[] {});
  }

   public _turtlecode() {
     super(false,"T");
   }
}
