/*
 * Conditional command that runs its block only when its boolean input is true, using a forward
 * jump that is computed during assembly.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.nvm.Context;

public final class _if
    extends Command {

  /**
   * This is the distance from this command to the first instruction after the block. Only assemble
   * sets it, so perform depends on assemble having run first.
   */
  private int offset ;

  public final void perform( Context context )
      throws LogoException {
    Boolean val = arg0.reportBoolean( context ) ;
    if( val.booleanValue() ) {
      context.ip++ ;
    }
    else {
      context.ip += offset ;
    }
  }

  public final Syntax getSyntax() {
    return Syntax.commandSyntax( new int[] { 4, 2048 } ) ;
  }

  public final AssembledInstruction assemble( Vector args ) {

    AssembledInstruction ai = super.assemble( args ) ;

    AssembledBlock iftrue = (AssembledBlock) args.elementAt( 1 ) ;

    ai.appendBlock( iftrue ) ;

    // The extra 1 counts this command itself. With a three-instruction block, offset is 4, so a
    // false test jumps from ip n to n+4 and skips the block.
    offset = iftrue.size() + 1 ;
    return ai ;
  }

  public final String toString() {
    return super.toString() + "(+" + offset + ")" ;
  }

  public _if() {
    super( false, "OTP" ) ;
  }
}
