package nLogo.util;

import java.io.IOException;

/**
 * this interface encapsulates the IO code that needs system permissions
 */
interface SecureIO {

 /**
 * perform a file read
 */
    public Object secureInput( UnsecureInput ui, Object [] args ) throws IOException;

 /**
 *  perform a file write
 */    
    public Object secureOutput( UnsecureOutput uo, Object [] args ) throws IOException;

}
