/*
 * Command that opens an inspector on the given agent by raising an InspectAgentEvent that carries
 * the agent's class and the agent itself. When the engine is not a GUIEngine, nothing is raised,
 * but ip still advances.
 */
package nLogo.command;

import nLogo.agent.Agent;
import nLogo.event.InspectAgentEvent;
import nLogo.nvm.Context;
import nLogo.window.GUIEngine;

public final class _inspect
    extends Command {

  public final void perform( Context context )
      throws LogoException {
    Agent target = arg0.reportAgent( context ) ;
    if( nle instanceof GUIEngine ) {
      new InspectAgentEvent( (GUIEngine)nle , target.getClass(), target ).raise() ;
    }
    context.ip++ ;
  }

  public final Syntax getSyntax() {
    return Syntax.commandSyntax( new int[] { 768 } ) ;
  }

  public _inspect() {
    super( false, "OTP" ) ;
  }

}
