package nLogo.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The <code>StringTokenizer</code> class is used to break strings
 * into their component tokens. The default token separators are the
 * characters specified in the constructor.  Thus, the code:
 * <blockquote><pre>
 *     StringTokenizer st   = new StringTokenizer( "A;B;;;;;;;C;;;;D;;;",
 *                                ";", true );
 *     while( st.hasMoreTokens() ) {
 *        System.out.println( "\"" + st.nextToken() + "\"" );
 *     }
 * </pre></blockquote>
 *
 * <p>yields the tokens:
 * <p><blockquote>
 * "A"; "B"; ""; ""; ""; ""; ""; ""; "C"; ""; ""; ""; "D"; ""; ""; ""
 * </p><p/>
 * @see     java.io.StreamTokenizer
 */
public class StringTokenizer implements Enumeration {
    boolean returnTokens = false;
    String delim = null;
    /**
     * Built with returnDelims true, so each delimiter comes back as its own token.
     */
    java.util.StringTokenizer verbose = null;
    Vector elements = new Vector();
    Enumeration tokenEnum = null;
    int numOfTokens = 0;

    /**
     * Each pass reads two tokens, a token and the delimiter after it, and discards the second. A
     * delimiter read first becomes an empty entry, and the next token is then handled by
     * makeEnum(String). For example, "A;B;;C" with ";" gives "A", "B", "", "C".
     */
    public void makeEnum() {
        if( delim != null ) {
            elements = new Vector();

            String first  = "";
            String second = "";               

            while( verbose.hasMoreElements() ) {

                first = verbose.nextToken();

                if( verbose.hasMoreElements() )
                    second = verbose.nextToken();
                else
                    second = "";

                // A delimiter comes back from verbose as a token of one of the delim characters.
                if( first.length() == 1 && delim.indexOf(first) >= 0 ) {
                    elements.addElement("");
                    makeEnum(second);
                }
                else {
                    elements.addElement(first);
                }
            }
            tokenEnum = elements.elements();
        }
    }

    public void makeEnum(String first) {
        String second = "";

        if( verbose.hasMoreElements() ) {
            second = verbose.nextToken();
        }

        if( first.length() == 1 && delim.indexOf(first) >= 0 ) {
            elements.addElement("");
            makeEnum(second);
        }
        else{
            elements.addElement(first);
        }
    }

    /**
     * Returns the total number of entries, not the number still left to read.
     */
    public int countTokens(){
        return elements.size();
    }

    public boolean hasMoreElements() {
        return tokenEnum.hasMoreElements();
    }

    public boolean hasMoreTokens() {
        return tokenEnum.hasMoreElements();
    }

    public Object nextElement() {
        return tokenEnum.nextElement();
    }

    public String nextToken() {
        return (String)tokenEnum.nextElement();
    }

    /**
     * Constructs a string tokenizer for the specified string. All
     * characters in the <code>delim</code> argument are the
     * delimiters for separating tokens. The <code>returnTokens</code>
     * flag is stored but does not change the tokens produced.
     *
     * @param   str             a string to be parsed.
     * @param   delim           the delimiters.
     * @param   returnTokens    stored flag.
     */
    public StringTokenizer(String str, String delim, boolean returnTokens) {
        verbose = new java.util.StringTokenizer(str,delim,true);
        this.returnTokens = returnTokens;
        this.delim = delim;
        makeEnum();
    }

    /**
     * Constructs a string tokenizer for the specified string. All
     * characters in the <code>delim</code> argument are the
     * delimiters for separating tokens.
     *
     * @param   str     a string to be parsed.
     * @param   delim   the delimiters.
     */
    public StringTokenizer(String str, String delim) {
        verbose = new java.util.StringTokenizer(str,delim,true);
        this.delim = delim;
        makeEnum();
    }
}
