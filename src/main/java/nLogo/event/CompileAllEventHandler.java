/*
 * Receives CompileAllEvent; a lookup by name pairs it with the event.
 */
package nLogo.event;

public interface CompileAllEventHandler {
  void handleCompileAllEvent(CompileAllEvent e);
}
