/*
 * Reports the HubNet manager's outgoing queue size, boxed in a new Double on every call rather
 * than through Utils.reuseInteger.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _hubnetoutqsize
    extends Reporter {
  public final Object report( Context context )
      throws LogoException {

    return new Double( nle.getHubNetManager().getOutQueueSize() ) ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( 3 ) ;
  }

  public _hubnetoutqsize() {
    super( "OTP" ) ;
  }
}
