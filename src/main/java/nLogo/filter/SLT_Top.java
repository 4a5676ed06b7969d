/*
 * Base record for a parsed model item: a kind code from the constants below together with its
 * source text, set one at a time or both at once through set(). toString returns the source.
 */
package nLogo.filter;

public class SLT_Top
{

    static SLT_Parse parser;

    public static final int INVALID = -1;
    public static final int TO = 0;
    public static final int TO_REPORT = 1;
    public static final int OWN_TURTLE = 2;
    public static final int OWN = 4;
    public static final int OWN_PATCH = 3;
    public static final int MONITOR = 5;
    public static final int SWITCH = 6;
    public static final int SLIDER = 7;
    public static final int BUTTON = 8;
    /**
     * Stays INVALID until type(int) or set() assigns a kind; SLT_To overrides type() and does not
     * read this field.
     */
    int type = INVALID;
    String source = null;

    public void type(int atype)
    {
	type = atype;
    }

    public int type()
    {
	return type;
    }

    public void source(String asource)
    {
	source = asource;
    }

    public String source()
    {
	return source;
    }

    public void set(int atype, String asource)
    {
	type = atype;
	source = asource;
    }

    public String toString()
    {
	return source();
    }

}
