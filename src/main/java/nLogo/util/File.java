/*
 * Wraps a path with an optional suffix and opens it for reading, writing or appending, holding at
 * most one reader or writer at a time; callers construct, open, print or read, then close. Static
 * helpers turn a program's newlines into a backslash-n escape and back, and read whole streams,
 * readers or files into strings.
 */
package nLogo.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.StringTokenizer;

public class File
{
    private static final int FILE_NONE = 0;
    public static final int FILE_READ = 1;
    public static final int FILE_WRITE = 2;
    public static final int FILE_APPEND = 3;

    /**
     * PROG_BREAK is the two characters backslash and n, which stripLines writes between lines.
     */
    public static final String PROG_DELIM_START = "\\";
    public static final String PROG_DELIM_REST = "n";
    public static final String PROG_BREAK = PROG_DELIM_START + PROG_DELIM_REST;
    public static final String LINE_BREAK = "\n";

    static final int BUFFER_SIZE = 8192;

    private String filepath = null;
    private String suffix = null;

    /**
     * Starts as FILE_NONE and keeps the last opened mode even after close.
     */
    private int mode = FILE_NONE;
    public boolean eof = false;

    private PrintWriter w = null;
    private BufferedReader buffReader;

    public int getMode() {
	return mode;
    }

    public PrintWriter getPrintWriter() {
	return w;
    }

    public BufferedReader getBufferedReader() {
        return buffReader;
    }

    /**
     * Fails while a reader or writer is still open, so close must run before reopening. FILE_WRITE
     * truncates through FileWriter and FILE_APPEND keeps the existing content; any other mode
     * value opens nothing and leaves mode as it was.
     */
    public void open(int mode)
	throws IOException {
        if(w != null || buffReader != null)
            throw new IOException("Attempted to open an already open file");
        String fullpath = (suffix == null ? filepath : filepath + suffix);
	switch(mode) {
            case FILE_READ:
                buffReader = new BufferedReader(new InputStreamReader(new BufferedInputStream(new FileInputStream(new java.io.File(fullpath)))));
                this.mode = mode;
                break;
            case FILE_WRITE:
                w = new PrintWriter(new FileWriter(fullpath));
                this.mode = mode;
                break;
            case FILE_APPEND:
                w = new PrintWriter(new FileWriter
                    (fullpath, true));
                this.mode = mode;
            }
    }

    /**
     * The print methods need an open writer, that is, FILE_WRITE or FILE_APPEND.
     */
    public void print(String str) throws IOException {
        if(w == null)
            throw new IOException("Attempted to print to an unopened File");
        w.print(str);
    }

    public void println(String line) throws IOException {
        if(w == null)
            throw new IOException("Attempted to println to an unopened File");
        w.println(line);
    }

    public void println() throws IOException {
        if(w == null)
            throw new IOException("Attempted to println to an unopened File");
        w.println();
    }

    /**
     * Does nothing when nothing is open; otherwise closes the stream for the current mode and
     * clears it so open can run again.
     */
    public void close(boolean flush)
	throws IOException {
        if(w == null && buffReader == null)
            return;
	switch(mode) {
            case FILE_READ:
                buffReader.close();
                buffReader = null;
                break;
            case FILE_WRITE:
            case FILE_APPEND:
                w.close();
                w = null;
            }
    }

    /**
     * Uses the same path-plus-suffix rule as open.
     */
    public String getAbsolutePath() {
        return (suffix == null ?
                new java.io.File(filepath).getAbsolutePath() :
                new java.io.File(filepath + suffix).getAbsolutePath());
    }

    ////////////////////////////////////////////////////////////////////////
    // MODELS ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    /**
     * Replace internal newlines with a backslash-n escape;
     * empty lines are dropped
     */
    public static String stripLines(String s) {
        // StringTokenizer skips empty tokens, so newline runs and leading or trailing newlines
        // vanish: a, two newlines, b, newline becomes a, backslash, n, b. A string with no
        // characters besides newlines gives null.
        if(s != null) {
            StringTokenizer tokens =
                new StringTokenizer(s, LINE_BREAK);
            String stripStr = null;
            while(tokens.hasMoreTokens())
                if(stripStr == null)
                    stripStr = tokens.nextToken();
                else
                    stripStr += PROG_BREAK + tokens.nextToken();
            return stripStr;
        }
        return null;
    }

    /**
     * Restore internal newlines, stripped by stripLines 
     */
    public static String restoreLines(String s) {
        // Splits on backslash; each later token starting with n gets a newline in place of that n,
        // and other tokens get their backslash back. E.g. a, backslash, n, b gives tokens a and
        // nb, rebuilt as a, newline, b.
        if(s!= null) {
            StringTokenizer tokens =
                new StringTokenizer(s, PROG_DELIM_START);
            String stripStr = null;
            while(tokens.hasMoreTokens())
                if(stripStr == null)
                    stripStr = tokens.nextToken();
                else {
		    String t = tokens.nextToken();
		    if (t.startsWith(PROG_DELIM_REST))
			t = LINE_BREAK + t.substring(PROG_DELIM_REST.length());
		    else t = PROG_DELIM_START + t;
                    stripStr += t;
		}
            return stripStr;
        }
        return null;
    }

    /**
     * InputStreamReader decodes with the platform default charset.
     */
    public static String inputStream2String(InputStream is) throws IOException {
        return reader2String(new InputStreamReader(is));
    }

    /**
     * Return entire Reader as a string
     */
    public static String reader2String(Reader reader) throws IOException {
        // Reads 8192-character chunks until read returns -1, then closes the reader it was given.
        StringBuffer sb = new StringBuffer();
        char [] buffer = new char[BUFFER_SIZE];
        while(true) {
            int length = reader.read(buffer);
            if(length == -1)
                break;
            sb.append(buffer, 0, length);
        }
        reader.close();
	return sb.toString();
    }

    /**
     * readLine drops each line terminator and a newline is appended instead, so CRLF files come
     * back with bare newlines and the result ends in a newline whenever the file has a line. The
     * stream is closed even if reading fails.
     */
    public static String readFile(java.io.File file)
	throws IOException {
        StringBuffer buffer = new StringBuffer();
        BufferedReader in = new BufferedReader(new InputStreamReader
            (new BufferedInputStream(new FileInputStream(file)))
        );
	try {
	    for(String line = in.readLine(); line != null; line = in.readLine())
		buffer.append(line + File.LINE_BREAK);
	} finally {
	    in.close();
	}
	return buffer.toString();
    }

    public static boolean validName(String filename) {
      return (filename != null && filename.length() > 0);
    }

    public File(String filepath) {
        this.filepath = filepath;
    }

    /**
     * Strips a trailing suffix regardless of case so it is not doubled: with suffix .nlogo, the
     * path Model.NLOGO is stored as Model and opened as Model.nlogo. If either argument is null
     * the path is kept whole.
     */
    public File(String filepath, String suffix) {
        if(filepath == null || suffix == null)
            this.filepath = filepath;
        else {
            String tmpf = filepath.toLowerCase();
            String tmps = suffix.toLowerCase();
            if(tmpf.endsWith(tmps))
                this.filepath = filepath.substring
                    (0, tmpf.lastIndexOf(tmps));
            else this.filepath = filepath;
        }

        this.suffix = suffix;
    }
}
