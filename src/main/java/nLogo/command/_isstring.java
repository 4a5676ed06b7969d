/*
 * Reports Boolean.TRUE when its input is a String, including an empty one, and Boolean.FALSE for
 * every other value.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _isstring
    extends Reporter {
  public final Object report( Context context )
      throws LogoException {
    Object target = arg0.report( context ) ;
    return ( target instanceof String ) ? Boolean.TRUE : Boolean.FALSE ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( new int[] { 1023 },
                                  4 ) ;
  }

  public _isstring() {
    super( "OTP" ) ;
  }
}
