/*
 * Reports the tag of the current HubNet message exactly as the HubNet manager returns it.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _hubnetmessagetag
    extends Reporter {
  public final Object report( Context context )
      throws LogoException {
    return nle.getHubNetManager().getMessageTag() ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( 8 ) ;
  }

  public _hubnetmessagetag() {
    super( "OTP" ) ;
  }

}
