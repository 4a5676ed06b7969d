/*
 * Reports Boolean.TRUE when its input, which may be of any type, is an Agent instance, and
 * Boolean.FALSE otherwise, including for null.
 */
package nLogo.command;

import nLogo.agent.Agent;
import nLogo.nvm.Context;

public final class _isagent
    extends Reporter {
  public final Object report( Context context )
      throws LogoException {
    Object target = arg0.report( context ) ;
    return ( target instanceof Agent ) ? Boolean.TRUE : Boolean.FALSE ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( new int[] { 1023 },
                                  4 ) ;
  }

  public _isagent() {
    super( "OTP" ) ;
  }

}
