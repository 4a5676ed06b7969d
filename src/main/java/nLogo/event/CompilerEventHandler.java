/*
 * Receives CompilerEvent, whose error is null when compilation had none.
 */
package nLogo.event;

public interface CompilerEventHandler {
  void handleCompilerEvent(CompilerEvent e);
}
