package nLogo.util;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * encapsulate the IO code that needs system permissions using Microsoft's System
 */
class SecureIO_MSFT implements SecureIO {

    /**
     * The permission is asserted before the read and reverted in finally, so it is reverted even
     * when the read throws.
     */
    public Object secureInput( UnsecureInput ui, Object [] args ) 
        throws IOException {
        callPermissionsMethod( "assertPermission" );
        try {
            return ui.unsecureInput( args );
        }
        finally {
            callPermissionsMethod( "revertPermission" );
        }
    }

    public Object secureOutput( UnsecureOutput uo, Object [] args ) 
        throws IOException {
        callPermissionsMethod( "assertPermission" );            
        try {
            return uo.unsecureOutput( args );                        
        }
        finally {
            callPermissionsMethod( "revertPermission" );
        }            
    }

    /**
     * Looks up the given static method of PolicyEngine by reflection
     * and calls it with PermissionID.FILEIO.
     *
     * @param methodName must be a public static method of PolicyEngine
     */
    private final void callPermissionsMethod( String methodName ) {
        // Everything goes through reflection, so this class loads without com.ms.security. Where
        // that package is absent, the lookup throws, the exception is handled, and the I/O runs
        // without an assertion.
        try {
            Class engineClass = Class.forName( "com.ms.security.PolicyEngine" );
            Class idClass = Class.forName( "com.ms.security.PermissionID" );
            Method method = engineClass.getMethod( methodName,
                                                   new Class[] { idClass } );
            Object fileio = idClass.getField( "FILEIO" ).get( null );
            method.invoke( null, new Object[] { fileio } );
        }
        catch( Exception ex ) {
            Exceptions.handle( ex );
        }               
    }
}
