/*
 * Reports Boolean.TRUE when its input is a LogoList, including an empty one, and Boolean.FALSE for
 * any other value.
 */
package nLogo.command;

import nLogo.agent.LogoList;
import nLogo.nvm.Context;

public final class _islist
    extends Reporter {
  public final Object report( Context context )
      throws LogoException {
    Object target = arg0.report( context ) ;
    return ( target instanceof LogoList ) ? Boolean.TRUE : Boolean.FALSE ;
  }
  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( new int[] { 1023 },
                                  4 ) ;
  }

  public _islist() {
    super( "OTP" ) ;
  }
}
