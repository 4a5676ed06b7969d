/*
 * Receives ExportWorldEvent; getFilename() names the file to write.
 */
package nLogo.event;

public interface ExportWorldEventHandler {
  void handleExportWorldEvent(ExportWorldEvent e);
}
