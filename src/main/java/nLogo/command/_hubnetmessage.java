/*
 * Reports the HubNet manager's current message. A java.util.Vector is copied element by element,
 * in the same order, into a new LogoList of the same size.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.agent.LogoList;
import nLogo.nvm.Context;

public final class _hubnetmessage
    extends Reporter {

  public final Object report( Context context )
      throws LogoException {
    Object msg = nle.getHubNetManager().getMessage() ;

    // Only Vector messages are converted; every other object, and a null message, is returned as
    // it came.
    if (msg instanceof Vector) {
      Vector v = (Vector) msg ;
      int size = v.size() ;
      msg = new LogoList( size ) ;
      for( int i = 0 ; i < size ; i++ ) {
        ((LogoList)msg).addElement( v.elementAt(i) ) ;
      }
    }

    return msg ;
  }

  public final Syntax getSyntax() {
    return Syntax.reporterSyntax( 1023 ) ;
  }

  public _hubnetmessage() {
    super( "OTP" ) ;
  }
}
