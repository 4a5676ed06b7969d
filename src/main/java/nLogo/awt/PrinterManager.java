package nLogo.awt;

import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;

/**
 * Printing: a component and everything in it, under the model's name.
 */
public final class PrinterManager {
  private static String modelName = null;

  public static void modelName(String name) {
    modelName = name;
  }

  /**
   * Paints the component and all its descendants into g.
   */
  public static void printComponentTree(java.awt.Component c, Graphics g) {
    c.printAll(g);
  }

  /**
   * Asks for a printer, then prints the component on one page, under a header with the model's
   * name: its graphics, or its text, when it prints itself.
   */
  public static void print(java.awt.Component c) {
    java.awt.Frame frame = InterfaceUtils.getFrame(c);
    String title = modelName == null ? "(new model)" : new java.io.File(modelName).getName();
    PrintJob job = Toolkit.getDefaultToolkit().getPrintJob(frame, title, null);
    if (job == null)
      return;
    Graphics g = job.getGraphics();
    if (g != null) {
      g.drawString(title, 20, 20);
      g.translate(20, 30);
      if (c instanceof GraphicsPrintable)
        ((GraphicsPrintable) c).printGraphics(g);
      else if (c instanceof TextPrintable) {
        // a line of the text a line of the page
        java.util.StringTokenizer lines =
          new java.util.StringTokenizer(((TextPrintable) c).printText(), "\n", true);
        int y = g.getFontMetrics().getAscent();
        while (lines.hasMoreTokens()) {
          String line = lines.nextToken();
          if (line.equals("\n"))
            y += g.getFontMetrics().getHeight();
          else
            g.drawString(line, 0, y);
        }
      }
      else
        printComponentTree(c, g);
      g.dispose();
    }
    job.end();
  }
}
