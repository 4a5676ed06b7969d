/*
 * Picks a SecureIO implementation once, when the object is built, based on the JVM vendor, and
 * forwards every read and write to it. Callers hand in an UnsecureInput or UnsecureOutput whose
 * method performs the actual file access.
 */
package nLogo.util;

import java.io.IOException;

public class SecureIOInterface {

    private SecureIO securityclass;

    public Object secureInput( UnsecureInput ui, Object [] args )
            throws IOException {
        return securityclass.secureInput( ui, args );
    }

    public Object secureOutput( UnsecureOutput uo, Object [] args )
            throws IOException {
        return securityclass.secureOutput( uo, args );
    }

    public SecureIOInterface() {
        try {
            // getVM returns a vendor constant that indexes postfix; MICROSOFT, which is 1, gives
            // "MSFT".
            String vmName = JVM_Identificator.postfix[JVM_Identificator.getVM()];

            // The == comparison works here because the entries of postfix and this literal are
            // interned string constants.
            if( vmName == "MSFT" ) 
                securityclass = 
                    ( SecureIO ) Class.forName( "nLogo.util.SecureIO_MSFT" ).newInstance();
            else
                securityclass = ( SecureIO ) Class.forName( "nLogo.util.SecureIO_default" ).newInstance();            

        }
        catch( Exception ex ) {
            Exceptions.handle( ex );
        }


    }
}
