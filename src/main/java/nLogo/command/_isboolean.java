/*
 * Reports Boolean.TRUE only when its input is a Boolean object, whatever its value, and
 * Boolean.FALSE for anything else.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _isboolean
    extends Reporter {
  public final Object report( Context context )
      throws LogoException {
    Object target = arg0.report( context ) ;
    return ( target instanceof Boolean ) ? Boolean.TRUE : Boolean.FALSE ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( new int[] { 1023 },
                                  4 ) ;
  }

  public _isboolean() {
    super( "OTP" ) ;
  }
}
