/*
 * Receives ImportWorldEvent; getFilename() names the file to read.
 */
package nLogo.event;

public interface ImportWorldEventHandler {
  void handleImportWorldEvent(ImportWorldEvent e);
}
