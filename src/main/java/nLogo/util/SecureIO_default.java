package nLogo.util;

import java.io.IOException;

/**
 * encapsulate the IO code that needs system permissions ... the default case...
 *
 */

class SecureIO_default implements SecureIO {

    /**
     * No permission step. Calls go straight to the reader or writer.
     */
    public Object secureInput( UnsecureInput ui, Object [] args ) 
        throws IOException {
        return ui.unsecureInput( args );
    }

    public Object secureOutput( UnsecureOutput uo, Object [] args ) 
        throws IOException {
        return uo.unsecureOutput( args );        
    }
}
