/*
 * Loads the version resource once, on the first lookup, and answers the version, revision and date
 * keys from it; a key that is absent yields an empty string rather than null.
 */
package nLogo.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * The program's version and build date, read from the resource /system/version.properties.
 */
public final class Properties {
    private static java.util.Properties props;

    private static String get(String key) {
	if (props == null) {
	    java.util.Properties p = new java.util.Properties();
	    try {
		InputStream in = Properties.class.getResourceAsStream("/system/version.properties");
		// A missing resource leaves the table empty instead of failing.
		if (in != null) {
		    p.load(in);
		    in.close();
		}
	    }
	    catch (IOException ex) {
		Exceptions.handle(ex);
	    }
	    // Stored even after a read error, so loading is tried only once.
	    props = p;
	}
	return props.getProperty(key, "");
    }

    public static String version() {
	return versionNoRev() + " (" + get("revision") + ")";
    }

    public static String versionNoRev() {
	return get("version");
    }

    public static String buildDate() {
	return get("date");
    }
}
