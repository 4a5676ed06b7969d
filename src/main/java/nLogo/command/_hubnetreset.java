/*
 * Command that tells the HubNet manager to reset, then moves the instruction pointer on to the
 * next instruction.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _hubnetreset
    extends Command {

  public final void perform( Context context )
      throws LogoException {
    nle.getHubNetManager().reset() ;
    context.ip++ ;
  }

  public final Syntax getSyntax() {
    return Syntax.commandSyntax( new int[] { } ) ;
  }

  public _hubnetreset() {
    super( false, "O" ) ;
  }

}
