package nLogo.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Random;
import java.util.Vector;

/**
 * Small shared helpers: number boxes, rounding, string and URL escapes, and system info.
 */
public final class Utils {
    private static final int CACHE_MIN = -128;
    /**
     * Caches -128 through 1023: 1152 slots, filled on first request.
     */
    private static final Integer[] integerCache = new Integer[1024 - CACHE_MIN];

    public static final Double ZERO_DOUBLE = new Double(0.0);
    public static final Integer ZERO = reuseInteger(0);
    /** the color white as a Logo color number */
    public static final Double WHITE = new Double(9.9);

    public static final Random random = new Random();

    /**
     * Small integers share one Integer object each, so arithmetic does not fill the heap.
     */
    public static Integer reuseInteger(int i) {
	if (i < CACHE_MIN || i >= CACHE_MIN + integerCache.length)
	    return new Integer(i);
	Integer result = integerCache[i - CACHE_MIN];
	if (result == null) {
	    result = new Integer(i);
	    integerCache[i - CACHE_MIN] = result;
	}
	return result;
    }

    /**
     * An Integer when x is whole, so the code sees 5 rather than 5.0; a Double otherwise.
     */
    public static Number numberObject(double x) {
	// Whole values within the int range come back as Integer: 5.0 gives 5, and 5.5 or 3e10 stay
	// Double.
	return (x == Math.rint(x) && Math.abs(x) < Integer.MAX_VALUE)
	    ? (Number) reuseInteger((int) x) : new Double(x);
    }

    /**
     * Rounds x to the given number of decimal places; 2.345 to 2 places gives 2.35.
     */
    public static double approximate(double x, int places) {
	double multiplier = StrictMath.pow(10, places);
	// Ties go up: -2.5 to 0 places gives -2.
	return StrictMath.floor(x * multiplier + 0.5) / multiplier;
    }

    /**
     * Floored modulo: the result takes the sign of the divisor.
     */
    public static double mod(double x, double y) {
	// mod(-1, 3) gives 2 and mod(1, -3) gives -2. A zero divisor gives NaN.
	return x - StrictMath.floor(x / y) * y;
    }

    private static final String[] ORDINALS = {
	"first", "second", "third", "fourth", "fifth",
	"sixth", "seventh", "eighth", "ninth", "tenth" };

    public static String firstSecondThirdEtc(int n) {
	if (n >= 1 && n <= ORDINALS.length)
	    return ORDINALS[n - 1];
	// Numbers outside 1 to 10 just get "th": 11 gives "11th", 0 gives "0th".
	return n + "th";
    }

    public static String replace(String s, String from, String to) {
	StringBuffer buf = new StringBuffer();
	int start = 0;
	// from must not be empty: an empty from never moves start past i.
	for (int i = s.indexOf(from); i != -1; i = s.indexOf(from, start)) {
	    buf.append(s.substring(start, i));
	    buf.append(to);
	    start = i + from.length();
	}
	buf.append(s.substring(start));
	return buf.toString();
    }

    /**
     * Puts a backslash before each backslash and double quote, so the string can be written
     * between quotes.
     */
    public static String escapeString(String s) {
	// Backslashes are doubled first, so the backslashes added before quotes are not doubled again.
	return replace(replace(s, "\\", "\\\\"), "\"", "\\\"");
    }

    public static String unEscapeString(String s) {
	StringBuffer buf = new StringBuffer();
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    // A backslash keeps the next character as it is: \n gives n, not a newline. A trailing
	    // lone backslash stays.
	    if (c == '\\' && i + 1 < s.length())
		c = s.charAt(++i);
	    buf.append(c);
	}
	return buf.toString();
    }

    public static String escapeSpacesInURL(String s) {
	return replace(s, " ", "%20");
    }

    public static String unescapeSpacesInURL(String s) {
	return replace(s, "%20", " ");
    }

    /**
     * Adds the protocol a bare address lacks and escapes its spaces.
     */
    public static String fixInvalidURL(String url) {
	url = escapeSpacesInURL(url.trim());
	if (url.indexOf(":/") == -1)
	    url = "http://" + url;
	return url;
    }

    public static String url2String(String url) throws IOException {
	return File.reader2String(new InputStreamReader(new URL(url).openStream()));
    }

    /**
     * File types and creators are classic Mac OS file attributes; other systems have none.
     */
    public static void setMacFileInfo(String path, String type, String creator) {
    }

    /**
     * Numbers are equal by value, whatever their class; Vectors (LogoLists) are equal when their
     * elements are.
     */
    public static boolean recursivelyEqual(Object o1, Object o2) {
	if (o1 instanceof Number && o2 instanceof Number)
	    return ((Number) o1).doubleValue() == ((Number) o2).doubleValue();
	// Nested lists are compared element by element, to any depth.
	if (o1 instanceof Vector && o2 instanceof Vector) {
	    Vector v1 = (Vector) o1;
	    Vector v2 = (Vector) o2;
	    if (v1.size() != v2.size())
		return false;
	    for (int i = 0; i < v1.size(); i++)
		if (!recursivelyEqual(v1.elementAt(i), v2.elementAt(i)))
		    return false;
	    return true;
	}
	return o1 == null ? o2 == null : o1.equals(o2);
    }

    public static String getUnqualifiedClassName(Class c) {
	String name = c.getName();
	// Without a dot the whole name comes back. A nested class keeps its $: "p.Outer$Inner" gives
	// "Outer$Inner".
	return name.substring(name.lastIndexOf('.') + 1);
    }

    public static String getVMInfoString() {
	return System.getProperty("java.vendor") + " Java "
	    + System.getProperty("java.version");
    }

    public static String getOSInfoString() {
	return System.getProperty("os.name") + " " + System.getProperty("os.version")
	    + " (" + System.getProperty("os.arch") + ")";
    }

    /**
     * null when the browser does not say what it is.
     */
    public static String getBrowserInfoString() {
	try {
	    String browser = System.getProperty("browser");
	    if (browser == null)
		return null;
	    String version = System.getProperty("browser.version");
	    return version == null ? browser : browser + " " + version;
	}
	catch (SecurityException ex) {
	    return null;
	}
    }
}
