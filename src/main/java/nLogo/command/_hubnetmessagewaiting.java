/*
 * Reports whether the HubNet manager has a message waiting, mapping the primitive boolean onto the
 * shared Boolean.TRUE and Boolean.FALSE constants.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _hubnetmessagewaiting
    extends Reporter {

  public final Object report( Context context )
      throws LogoException {
    return nle.getHubNetManager().messageWaiting() ? Boolean.TRUE : Boolean.FALSE ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( 4 ) ;
  }

  public _hubnetmessagewaiting() {
    super( "OTP" ) ;
  }
}
