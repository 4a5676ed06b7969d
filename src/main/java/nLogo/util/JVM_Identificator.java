package nLogo.util;

/**
 *  encapsulate the code needed to figure out which JVM we are running under.
 */
public class JVM_Identificator {
    public static final int UNKNOWN = 0;
    public static final int MICROSOFT = 1;
    public static final int NETSCAPE = 2;
    public static final int SUN = 3;

    /**
     * Parallel to vendorsID, and the first prefix match wins. "apple" maps to SUN.
     */
    protected static final String [] vendors = { "microsoft", "apple", "netscape", "sun", };
    protected static final int [] vendorsID = { MICROSOFT, SUN, NETSCAPE, SUN, };
    /**
     * Indexed by VM id 0 to 3, so UNKNOWN and SUN both give "SUN".
     */
    public static final String [] postfix = { "SUN", "MSFT", "NSCP", "SUN" } ;
    

    protected static void identify() {
         try {
             // check to determine the VM
             String vendor = System.getProperty( "java.vendor" );
      
             String vendorLOWERCASE = vendor.toLowerCase();
    
             for( int i = 0; i < vendors.length; i++ ) {
		 if( vendorLOWERCASE.startsWith( vendors[ i ] ) ) {
		     VM = vendorsID[ i ];
		     return;
		 }
             }
             // If the vendor property is null, the exception is handled, VM stays -1, and the next
             // getVM call identifies again.
             VM = UNKNOWN;
         }
         // If anything goes wrong, don't let this propagate.
         catch (Exception e) {
             Exceptions.handle(e);
         }
         
        return;
           
    }

    /**
     * -1 means not yet identified. getVM identifies lazily on first use.
     */
    protected static int VM = -1;

    public static int getVM() {
        try {
	    if( VM < 0 )
		identify();
      
            return VM;
	}
        catch (RuntimeException e) {
        // If anything goes wrong, don't let this propagate.
        Exceptions.handle(e);
        return JVM_Identificator.UNKNOWN;
    }
}
    
    }
