package nLogo.util;

import java.io.FileReader;
import java.io.IOException;

/**
 * Reads and writes files through <code>SecureIOInterface</code>.
 */

public class SecureFileIO
    implements UnsecureInput, UnsecureOutput {

    /**
     * @param path the path name of the file to read in
     * @return the string representation of the file. If an I/O
     *         error occurs, returns <code>null</code>.
     */
    
    public static String file2String( String path ) throws IOException {
        // Argument layout read by unsecureInput is [path].
        Object [] args = new Object[1];
        args[0] = path;
        return (String) new SecureIOInterface().secureInput( new SecureFileIO(), args );
    }

    /**
     * Read errors are passed to Exceptions.handle and give null, so file2String returns null
     * instead of throwing.
     */
    public Object unsecureInput( Object [] args ) {
        try {
            String path = (String) args[0];
            FileReader fr = new FileReader( path );
            return File.reader2String( fr );
        }
        catch( Exception ex ) {
            Exceptions.handle( ex );
        }
        return null;
    }

    /**
     * @param path the path name of the file
     * @param text the <code>String</code> to write
     * @return <code>true</code> if the text was written to the
     *         file without an error, or <code>false</code> otherwise.
     */
    public static boolean writeFile( String path, String text )
            throws IOException {
        // Argument layout read by unsecureOutput is [path, text].
        Object [] args = new Object[2];
        args[0] = path;
        args[1] = text;
        return ( (Boolean) new SecureIOInterface().secureOutput( new SecureFileIO(), args ) ).booleanValue();
    }

    public Object unsecureOutput( Object [] args ) {
        // This File is nLogo.util.File, not java.io.File.
        File file = null;
        try {
            String path = (String) args[0];
            String text = (String) args[1];
            file = new File(path);
            file.open(2);
            file.print( text );
            // close(true) is used after a full write. Any failure closes with false and reports
            // FALSE.
            file.close( true );
        }
        catch( Exception ex ) {
            try {
                if( file != null )
                    file.close( false );
            }
            catch(Exception ex2) {
                Exceptions.handle( ex2 );
            }
            return Boolean.FALSE;
        }        
        return Boolean.TRUE;
    }
}
