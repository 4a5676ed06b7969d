/*
 * Receives ExportPlotEvent; a whichGraphs value of 1 means every plot.
 */
package nLogo.event;

public interface ExportPlotEventHandler {
  void handleExportPlotEvent(ExportPlotEvent e);
}
