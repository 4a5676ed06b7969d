/*
 * Checked exception that only carries a detail message.
 */
package nLogo.util;

public class LexerException extends Exception {
    public LexerException(String details) {
        super(details);
    }
}
