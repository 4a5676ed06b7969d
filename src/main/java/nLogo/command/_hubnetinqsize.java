/*
 * Reports the size of the HubNet manager's incoming queue as an integer object obtained from
 * Utils.reuseInteger.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _hubnetinqsize
    extends Reporter {

  public final Object report( Context context )
      throws LogoException {
    return Utils.reuseInteger( nle.getHubNetManager().getInQueueSize() ) ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( 3 ) ;
  }

  public _hubnetinqsize() {
    super( "OTP" ) ;
  }

}
