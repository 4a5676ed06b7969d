/*
 * Reports Boolean.TRUE when its input is an AgentSet of any agent type, and Boolean.FALSE for
 * every other value, including null.
 */
package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.nvm.Context;

public final class _isagentset
    extends Reporter {

  public final Object report( Context context )
      throws LogoException {
    Object target = arg0.report( context ) ;
    return ( target instanceof AgentSet ) ? Boolean.TRUE : Boolean.FALSE ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( new int[] { 1023 },
                                  4 ) ;
  }

  public _isagentset() {
    super( "OTP" ) ;
  }
}
