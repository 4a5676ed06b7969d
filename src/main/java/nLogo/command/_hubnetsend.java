/*
 * Command that sends a tagged message through the HubNet manager to a set of client names. The
 * first input may be a single string or a list of strings. Either form is turned into a Vector of
 * names before the one call to send. The tag is read as a string, while the message is passed on
 * unchanged.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.agent.Dump;
import nLogo.agent.LogoList;
import nLogo.hubnet.HubNetInterface;
import nLogo.nvm.Context;

public final class _hubnetsend
    extends Command {

  public final void perform( Context context )
      throws LogoException {
    Object nodeList = arg0.report( context ) ;
    String tag = arg1.reportString( context ) ;
    Object message = arg2.report( context ) ;

    HubNetInterface hnm = nle.getHubNetManager() ;

    Vector nodes = new Vector() ;
    // An empty list is accepted and produces an empty name vector, which is still sent.
    if( nodeList instanceof LogoList ) {
      LogoList nodel = (LogoList) nodeList ;
      for( int i = 0 ; i < nodel.size() ; i++ ) {
        // Every list item must be a string. The error gives the zero-based index, so a list whose
        // second element is a number reports item 1 along with that item's type and printed value.
        if( !(nodel.elementAt( i ) instanceof String) ) {
          throw new LogoException( this,
                                   "hubnet-send expected " +
                                   Syntax.aTypeName( 24 ) +
                                   " of strings as the first input, but item " +
                                   i + " is the " +
                                   Syntax.typeName( nodel.elementAt( i ) ) +
                                   " " +
                                   Dump.logoObject( nodel.elementAt( i ) ) +
                                   " instead" ) ;
        }
        nodes.addElement( nodel.elementAt( i ) ) ;
      }
    }
    else if( nodeList instanceof String ) {
      nodes.addElement( nodeList ) ;
    }
    else {
      // Anything that is neither a list nor a string is rejected before anything is sent.
      throw new ArgumentTypeException( this, 24, nodeList ) ;
    }

    hnm.send( nodes, tag, message ) ;
    context.ip++ ;
  }

  public final Syntax getSyntax() {
    return Syntax.commandSyntax(
                               new int[] { 24,
                               8, 1023 } ) ;
  }

  public _hubnetsend() {
    super( false, "OTP" ) ;
  }
}
