package nLogo.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Comma-separated values for the export files: strings are quoted, with inner quotes doubled;
 * colours are written as [red green blue]; other values are written as they print.
 */
public final class CSV {
    public static String data(Object obj) {
	// a"b is written as "a""b".
	if (obj instanceof String)
	    return "\"" + Utils.replace((String) obj, "\"", "\"\"") + "\"";
	// a colour is one field: its red, green and blue, as a list prints
	if (obj instanceof java.awt.Color) {
	    java.awt.Color color = (java.awt.Color) obj;
	    return "[" + color.getRed() + " " + color.getGreen() + " " + color.getBlue() + "]";
	}
	// Numbers print as Java prints them, e.g. 1.0. A null value prints as null.
	return String.valueOf(obj);
    }

    public static String header(String s) {
	return data(s);
    }

    public static String headerRow(String[] headers) {
	return dataRow(headers);
    }

    /**
     * An empty array gives an empty row.
     */
    public static String dataRow(Object[] values) {
	StringBuffer buf = new StringBuffer();
	for (int i = 0; i < values.length; i++) {
	    if (i > 0)
		buf.append(",");
	    buf.append(data(values[i]));
	}
	return buf.toString();
    }

    /**
     * One row of the variable names held by the vector.
     */
    public static String variableNameRow(Vector names) {
	String[] row = new String[names.size()];
	int i = 0;
	// i advances with the enumeration, so row keeps the vector's order.
	for (Enumeration e = names.elements(); e.hasMoreElements(); i++)
	    row[i] = String.valueOf(e.nextElement());
	return headerRow(row);
    }
}
