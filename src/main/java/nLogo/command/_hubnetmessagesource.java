/*
 * Reports the source of the current HubNet message exactly as the manager returns it, with no
 * conversion or checking.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _hubnetmessagesource
    extends Reporter {

  public final Object report( Context context )
      throws LogoException {
    return nle.getHubNetManager().getMessageSource() ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( 8 ) ;
  }

  public _hubnetmessagesource() {
    super( "OTP" ) ;
  }
}
