/*
 * Reports TRUE only for an AgentSet whose type() is exactly the Patch class, compared by identity.
 * A non-agentset input or an agentset of any other type gives FALSE.
 */
package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.agent.Patch;
import nLogo.nvm.Context;

public final class _ispatchagentset
    extends Reporter {
  public final Object report( Context context )
      throws LogoException {
    Object target = arg0.report( context ) ;
    return ( target instanceof AgentSet ) ? ( ( AgentSet ) target ).type() == Patch.class ? Boolean.TRUE : Boolean.FALSE : Boolean.FALSE ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( new int[] { 1023 },
                                  4 ) ;
  }

  public _ispatchagentset() {
    super( "OTP" ) ;
  }
}
