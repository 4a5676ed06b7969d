/*
 * Declares one output call over an argument array that may throw IOException.
 */
package nLogo.util;

import java.io.IOException;

public interface UnsecureOutput {

    public Object unsecureOutput(Object[] args) throws IOException;
}
