/*
 * Printable content that can also supply its content as plain text.
 */
package nLogo.awt;

public interface TextPrintable extends Printable {
	public abstract String printText();
}
