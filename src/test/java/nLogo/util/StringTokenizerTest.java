package nLogo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringTokenizerTest {
    /**
     * Wraps each token in angle brackets so that an empty token shows as "<>".
     */
    static String tokens(String s, String delim) {
	StringTokenizer tokenizer = new StringTokenizer(s, delim);
	String result = "";
	while (tokenizer.hasMoreTokens())
	    result += "<" + tokenizer.nextToken() + ">";
	return result;
    }

    // an empty entry between each two delimiters, of any of the delimiter characters
    @Test
    public void delimitersInARowGiveEmptyEntries() {
	assertEquals("<A><><>", tokens("A;;", ";"));
	// The two tabs give one empty entry between B and C.
	assertEquals("<A><B><><C>", tokens("A B\t\tC", " \t"));
    }
}
