/*
 * Command that hands a client type string and a list describing the client interface to the HubNet
 * manager, then moves to the next instruction. The list's contents are not checked here.
 */
package nLogo.command;

import nLogo.agent.LogoList;
import nLogo.nvm.Context;

public final class _hubnetsetclientinterface
    extends Command {

  public final void perform( Context context )
      throws LogoException {
    String clientType = arg0.reportString( context ) ;
    LogoList interfaceInfo = arg1.reportList( context ) ;

    nle.getHubNetManager().setClientInterface( clientType, interfaceInfo ) ;
    context.ip++ ;
  }

  public final Syntax getSyntax() {
    return Syntax.commandSyntax(
                               new int[] { 8, 16 } ) ;
  }

  public _hubnetsetclientinterface() {
    super( false, "O" ) ;
  }
}
