/*
 * Collects compile errors in the order they are added, for reading back by index; clearErrors
 * empties it.
 */
package nLogo.compiler;

import java.util.Vector;

/**
 * The errors of the last compile.
 */
public final class CompilerErrorBox {
  private final Vector errors = new Vector();

  public void addError(CompilerError error) {
    errors.addElement(error);
  }

  public CompilerError getError(int i) {
    return (CompilerError) errors.elementAt(i);
  }

  public int getErrorCount() {
    return errors.size();
  }

  public void clearErrors() {
    errors.removeAllElements();
  }
}
