/*
 * Whole-file helpers: file2String reads a file into a string and writeFile replaces a file's
 * contents with text. Runtime exceptions are reported or cleaned up and turned into null or false,
 * while IOException propagates to the caller.
 */
package nLogo.util;

import java.io.FileReader;
import java.io.IOException;

public class FileIO
{
    public static String file2String(java.lang.String fileName) throws java.io.IOException {
        try {
            FileReader fileReader = new FileReader(fileName);
            return File.reader2String(fileReader);
        } catch (RuntimeException ex) {
            Exceptions.handle(ex);
            return null;
        }
    }

    public static boolean writeFile(String filePath, String text) throws java.io.IOException {
	File file = null;
	try {
       	    file = new File(filePath);
	    file.open(File.FILE_WRITE);
            file.print(text);
	    file.close(true);
	    return true;
	} catch (RuntimeException ex) {
            // Closes the file if it was created before the failure, reporting any runtime error
            // from closing.
            try {
		if (file != null)
                    file.close(false);
            } catch (RuntimeException ex2) {
		Exceptions.handle(ex2);
            }
	    return false;
	}
    }
}
