/*
 * Receives CompileLotsEvent, which carries the button names and sleep time.
 */
package nLogo.event;

public interface CompileLotsEventHandler {
  void handleCompileLotsEvent(CompileLotsEvent e);
}
