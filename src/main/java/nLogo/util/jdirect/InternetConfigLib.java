/*
 * Binds four native Internet Config functions through JDirect and wraps each in a static method
 * that turns a nonzero result code into an IOException carrying that code. Callers obtain an
 * instance from iCStart() and pass it to the other calls, ending with iCStop().
 */
package nLogo.util.jdirect;

import com.apple.jdirect.SharedLibrary;
import com.apple.mrj.jdirect.JDirectLinker;

import java.io.IOException;

/**
 * InternetConfigLib.java
 *
 * JDirect interface to the MacOS Internet Config API.
 */
public class InternetConfigLib implements SharedLibrary {

    private static Object libraryInstance = 
        JDirectLinker.loadLibrary("ICAp;InternetConfigLib");

    private static final native int ICStart(int[] instanceOut, int creator);
    
    public static int iCStart() throws IOException {
        // The one-element array is an out parameter that the native call fills with the new
        // instance; 0 is passed as the creator code.
        int[] instance = new int[1];
        int errCode = ICStart(instance, 0);
        if (errCode != 0) throw new IOException("ICStart() failed (error "+errCode+")");
        return instance[0];
    }


    private static final native int ICFindConfigFile(int instance, short count, int prefSpecArray);

    public static void iCFindConfigFile(int handle) throws IOException {
        int errCode = ICFindConfigFile(handle, (short)0, 0);
        if (errCode != 0) throw new IOException("ICFindConfigFile() failed (error "+errCode+")");
    }


    private static final native int ICLaunchURL(int instance, byte[] hint, byte[] data, int size,
                                                 int[] selectionStart, int[] selectionEnd);
  
    public static void iCLaunchURL(int instance, String url) throws IOException {
        // Uses the platform default charset; the selection from 0 to urlBytes.length covers the
        // whole URL, and the hint is a single zero byte.
        byte[] urlBytes = url.getBytes();
        int errCode = ICLaunchURL(instance, new byte[] {0}, urlBytes, urlBytes.length,
                                  new int[] {0}, new int[] {urlBytes.length});
        if (errCode != 0) throw new IOException("ICLaunchURL() failed (error "+errCode+")");
    }


    private static final native int ICStop(int instance);

    public static void iCStop(int instance) throws IOException {
        int errCode = ICStop(instance);
        if (errCode != 0) throw new IOException("ICStop() failed (error "+errCode+")");
    }

}
