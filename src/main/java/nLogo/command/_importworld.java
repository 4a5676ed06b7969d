/*
 * Command that imports a world from the named file through the engine, then advances the
 * instruction pointer.
 */
package nLogo.command;

import java.io.IOException;

import nLogo.nvm.Context;
import nLogo.util.Utils;

public final class _importworld
    extends Command {

  public final void perform( Context context )
      throws LogoException {

    String filename = arg0.reportString( context ) ;

    try {
      nle.importWorld ( filename ) ;
    }
    catch( IOException e ) {
      String name = Utils.getUnqualifiedClassName( e.getClass() ) ;
      throw new LogoException( this, name + ": " + e.getMessage() ) ;
    }
    context.ip++ ;
  }

  public final Syntax getSyntax() {
    return Syntax.commandSyntax( new int[] { 8 } ) ;
  }

  public _importworld() {
    super( true, "OTP" ) ;
  }

}
