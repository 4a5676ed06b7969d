/*
 * Two-way conditional whose code is laid out during assembly as this command, the true block, a
 * _goto, and then the false block.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.nvm.Context;

public final class _ifelse
    extends Command {

  /**
   * This is the distance to the first false-block instruction. It is the true block's size plus
   * one for this command and one for the _goto.
   */
  private int offset ;

  public final void perform( Context context )
      throws LogoException {
    if( arg0.reportBooleanValue( context ) ) {
      context.ip++ ;
    }
    else {
      context.ip += offset ;
    }
  }

  public final Syntax getSyntax() {
    return Syntax.commandSyntax( new int[] { 4,
                                 2048, 2048 } ) ;
  }

  public final AssembledInstruction assemble( Vector args ) {

    AssembledInstruction ai = super.assemble( args ) ;

    AssembledBlock iftrue = (AssembledBlock) args.elementAt( 1 ) ;
    AssembledBlock iffalse = (AssembledBlock) args.elementAt( 2 ) ;

    ai.appendBlock( iftrue ) ;
    // The _goto sits after the true block so that finishing the true branch skips the false block
    // instead of falling through into it.
    ai.addElement( new _goto( iffalse.size() + 1 ) ) ;
    ai.appendBlock( iffalse ) ;

    // Example: with a two-instruction true block, offset is 4, so a false test moves from ip n to
    // n+4, which is the false block's first slot.
    offset = iftrue.size() + 2 ;
    return ai ;
  }

  public final String toString() {
    return super.toString() + "(+" + offset + ")" ;
  }

  public _ifelse() {
    super( false, "OTP" ) ;
  }
}
