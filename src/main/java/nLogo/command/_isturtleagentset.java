/*
 * Reports TRUE only for an AgentSet whose type() is exactly the Turtle class, compared by
 * identity. A non-agentset input or an agentset of another type gives FALSE.
 */
package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _isturtleagentset
    extends Reporter {
  public final Object report( Context context )
      throws LogoException {
    Object target = arg0.report( context ) ;
    return ( target instanceof AgentSet ) ? ( ( AgentSet ) target ).type() == Turtle.class ? Boolean.TRUE : Boolean.FALSE : Boolean.FALSE ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( new int[] { 1023 },
                                  4 ) ;
  }

  public _isturtleagentset() {
    super( "OTP" ) ;
  }
}
