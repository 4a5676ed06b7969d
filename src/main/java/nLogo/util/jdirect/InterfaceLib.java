package nLogo.util.jdirect;

import com.apple.jdirect.SharedLibrary;
import com.apple.mrj.MRJOSType;
import com.apple.mrj.jdirect.JDirectLinker;

import java.io.IOException;

/**
 * InterfaceLib - Definitions from Interfaces.h in InterfaceLib and from
 * Gestalt.h in CarbonCore
 */

public class InterfaceLib implements SharedLibrary {

    /**
     * Loaded in the static initializer, on first use of this class.
     */
    static Object libraryInstance = 
        JDirectLinker.loadLibrary("InterfaceLib");
            
    private static final String JDirect_MacOSX =
        "/System/Library/Frameworks/CoreServices.framework/Frameworks/CarbonCore.framework/CarbonCore";

    // link to the library
    static Object link = Utils.link(InterfaceLib.class);


	/***************************************************************************************
	//GETTING GESTALT VALUES
	//NAME: Gestalt
	//Action: get Gestalt value
	//ARGS: selector:OSType = Gestalt field identifier
	//		response:				= value of specified field
	//RETURN: OSErr = 0 if success, nonzero if couldn't find selector, etc
	***************************************************************************************/

    private static final native short Gestalt(int selector, int[] response);
	
	public static int gestalt(MRJOSType selector) throws IOException {
          // The one-element array serves as the out parameter for the response.
          int[] instance = new int[1];
          int errCode = Gestalt(selector.toInt(), instance);
          // Any nonzero OSErr becomes an IOException that carries the code; no response is
          // returned then.
          if (errCode != 0) throw new IOException("Gestalt() failed (error "+errCode+")");
          return instance[0];
    }
}
