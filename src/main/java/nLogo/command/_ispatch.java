/*
 * Reports Boolean.TRUE when its input is a single Patch instance; patch agentsets and every other
 * value give Boolean.FALSE.
 */
package nLogo.command;

import nLogo.agent.Patch;
import nLogo.nvm.Context;

public final class _ispatch
    extends Reporter {
  public final Object report( Context context )
      throws LogoException {
    Object target = arg0.report( context ) ;
    return ( target instanceof Patch ) ? Boolean.TRUE : Boolean.FALSE ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( new int[] { 1023 },
                                  4 ) ;
  }

  public _ispatch() {
    super( "OTP" ) ;
  }
}
