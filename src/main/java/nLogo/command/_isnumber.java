/*
 * Reports Boolean.TRUE for any java.lang.Number subclass, so both Integer and Double values count,
 * and Boolean.FALSE otherwise.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _isnumber
    extends Reporter {
  public final Object report( Context context )
      throws LogoException {
    Object target = arg0.report( context ) ;
    return ( target instanceof Number ) ? Boolean.TRUE : Boolean.FALSE ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( new int[] { 1023 },
                                  4 ) ;
  }

  public _isnumber() {
    super( "OTP" ) ;
  }
}
