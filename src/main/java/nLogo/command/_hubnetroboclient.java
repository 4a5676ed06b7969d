/*
 * Command that asks the HubNet manager to create a new client, passing the integer value of its
 * one input, then advances the instruction pointer.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _hubnetroboclient
    extends Command {

  public final void perform( Context context )
      throws LogoException {
    nle.getHubNetManager().newClient( arg0.reportIntValue( context ) ) ;
    context.ip++ ;
  }

  public final Syntax getSyntax() {
    return Syntax.commandSyntax( new int[] { 3 } ) ;
  }

  public _hubnetroboclient() {
    super( false, "O" ) ;
  }

}
