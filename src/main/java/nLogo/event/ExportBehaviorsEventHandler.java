/*
 * Receives ExportBehaviorsEvent with the target filename, behaviour code and data.
 */
package nLogo.event;

public interface ExportBehaviorsEventHandler {
  void handleExportBehaviorsEvent(ExportBehaviorsEvent e);
}
