package nLogo.window;

import nLogo.awt.TextPrintable;

/**
 * The Information tab in the form that prints its text.
 */
public class InfoWindowJava2 extends InfoWindow implements TextPrintable {
  /**
   * The name the print job is given.
   */
  public String printJobName() {
    return "Information";
  }

  public String printText() {
    return info();
  }
}
