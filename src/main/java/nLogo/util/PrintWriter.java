package nLogo.util;

import java.io.OutputStream;
import java.io.Writer;

/**
 * <code>PrintWriter</code> is a <code>java.io.PrintWriter</code>
 * that does line ending conversions.
 */
class PrintWriter extends java.io.PrintWriter {
    /**
     * Scheme names are matched ignoring case. DEFAULT_LINE_ENDING and any unrecognized name leave
     * lineEnder unchanged.
     */
    public static final String
            MAC_LINE_ENDING = "mac",
            UNIX_LINE_ENDING = "unix",
            DOS_LINE_ENDING = "dos",
            DEFAULT_LINE_ENDING = "";

    boolean
            DEBUG = false;

    /**
     * Line ending scheme.
     */
    String
            lineEnder = null;
    /**
     * The superclass flag is not readable, so it is mirrored here. Constructors without the flag
     * leave this true, so with a line ending set those writers flush after every println.
     */
    boolean autoFlush = true;

    // Constructors

    public PrintWriter( Writer out ) {
        // lineEnder stays null, so println falls back to the superclass and its platform line
        // separator.
        super( out );
    }

    /**
     * @param out        is the underlying character stream.
     * @param lineEnding is one of:
     *                   <ul>
     *                   <li/>PrintWriter.DOS_LINE_ENDING
     *                   <li/>PrintWriter.MAC_LINE_ENDING
     *                   <li/>PrintWriter.UNIX_LINE_ENDING
     *                   <li/>PrintWriter.DEFAULT_LINE_ENDING
     *                   (default <code>DEFAULT_LINE_ENDING</code>).
     *                   </ul>
     */
    public PrintWriter( Writer out, String lineEnder ) {
        super( out );
        // The scheme must not be null, because setLineEndingScheme calls equalsIgnoreCase on it.
        setLineEndingScheme( lineEnder );
    }

    public PrintWriter( Writer out, boolean autoFlush ) {
        super( out, autoFlush );
        this.autoFlush = autoFlush;
    }

    /**
     * @param out        is the underlying character stream.
     * @param autoFlush  is whether or not to call <code>flush</code>
     *                   after a <code>println</code>
     * @param lineEnding is one of:
     *                   <ul>
     *                   <li/>PrintWriter.DOS_LINE_ENDING
     *                   <li/>PrintWriter.MAC_LINE_ENDING
     *                   <li/>PrintWriter.UNIX_LINE_ENDING
     *                   <li/>PrintWriter.DEFAULT_LINE_ENDING
     *                   (default <code>DEFAULT_LINE_ENDING</code>).
     *                   </ul>
     */
    public PrintWriter( Writer out, boolean autoFlush, String lineEnder ) {
        super( out, autoFlush );
        this.autoFlush = autoFlush;
        setLineEndingScheme( lineEnder );
    }

    public PrintWriter( OutputStream out ) {
        super( out );
    }

    /**
     * @param out        is the underlying output stream.
     * @param lineEnding is one of:
     *                   <ul>
     *                   <li/>PrintWriter.DOS_LINE_ENDING
     *                   <li/>PrintWriter.MAC_LINE_ENDING
     *                   <li/>PrintWriter.UNIX_LINE_ENDING
     *                   <li/>PrintWriter.DEFAULT_LINE_ENDING
     *                   (default <code>DEFAULT_LINE_ENDING</code>).
     *                   </ul>
     */
    public PrintWriter( OutputStream out, String lineEnder ) {
        super( out );
        setLineEndingScheme( lineEnder );
    }

    public PrintWriter( OutputStream out, boolean autoFlush ) {
        super( out, autoFlush );
        this.autoFlush = autoFlush;
    }

    /**
     * @param out        is the underlying output stream.
     * @param autoFlush  is whether or not to call <code>flush</code>
     *                   after a <code>println</code>
     * @param lineEnding is one of:
     *                   <ul>
     *                   <li/>PrintWriter.DOS_LINE_ENDING
     *                   <li/>PrintWriter.MAC_LINE_ENDING
     *                   <li/>PrintWriter.UNIX_LINE_ENDING
     *                   <li/>PrintWriter.DEFAULT_LINE_ENDING
     *                   (default <code>DEFAULT_LINE_ENDING</code>).
     *                   </ul>
     */
    public PrintWriter( OutputStream out,
                        boolean autoFlush,
                        String lineEnder ) {
        super( out, autoFlush );
        this.autoFlush = autoFlush;
        setLineEndingScheme( lineEnder );
    }

    /**
     * Set the <code>PrintWriter</code>'s line ending scheme, one of:
     * <ul>
     * <li/>PrintWriter.DOS_LINE_ENDING
     * <li/>PrintWriter.MAC_LINE_ENDING
     * <li/>PrintWriter.UNIX_LINE_ENDING
     * <li/>PrintWriter.DEFAULT_LINE_ENDING
     * </ul>
     * If an unrecognized line ending scheme is chosen, the current
     * line ending is kept. For possible values of
     * <code>newLineEndingScheme</code>, see individual constants.
     */
    public void setLineEndingScheme( String newLineEndingScheme ) {
        // mac gives CR, unix gives LF, dos gives CR LF.
        if ( newLineEndingScheme.equalsIgnoreCase( MAC_LINE_ENDING ) ) {
            lineEnder = "\r";
        }
        else if ( newLineEndingScheme.equalsIgnoreCase( UNIX_LINE_ENDING ) ) {
            lineEnder = "\n";
        }
        else if ( newLineEndingScheme.equalsIgnoreCase( DOS_LINE_ENDING ) ) {
            lineEnder = "\r\n";
        }

        if ( DEBUG )
            System.out.println( "LineEndingScheme is " +
                                newLineEndingScheme +
                                " lineEnder=" + lineEnder + "." );
    }

    /**
     * Terminate the current line by writing the line separator string.
     */
    public void println() {
        // With a scheme set, the ender is written and flushed by hand, because super.println is
        // bypassed together with its flush.
        if ( lineEnder != null ) {
            super.print( lineEnder );
            if ( autoFlush ) {
                super.flush();
            }
        }
        else {
            super.println();
        }
    }

    /**
     * Print a String and then terminate the line.
     */
    public void println( String x ) {
        // Same as println(), with the text written before the ender.
        if ( lineEnder != null ) {
            super.print( x );
            super.print( lineEnder );
            if ( autoFlush ) {
                super.flush();
            }
        }
        else {
            super.println( x );
        }
    }
}
