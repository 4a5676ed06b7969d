/*
 * CompilerEvent's constructor reads widget() and, if there are any errors, getError(0).
 */
package nLogo.event;

import nLogo.awt.Widget;
import nLogo.compiler.CompilerError;

public interface CompilerEventRaiser {
  Widget widget();
  int getErrorCount();
  CompilerError getError(int i);
}
