/*
 * Reports its numeric input with any Double truncated toward zero through intValue, so 3.7 becomes
 * 3 and -3.7 becomes -3. Other Number types are returned unchanged.
 */
package nLogo.command;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _int
    extends Reporter {

  public final Object report( Context context )
      throws LogoException {
    Number top = arg0.reportNumber( context ) ;
    if( top instanceof Double ) {
      return Utils.reuseInteger( top.intValue() ) ;
    }
    else {
      return top ;
    }
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax(
                                new int[] { 3 }, 3 ) ;
  }

  public _int() {
    super( "OTP" ) ;
  }
}
