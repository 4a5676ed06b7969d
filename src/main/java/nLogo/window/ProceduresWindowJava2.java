package nLogo.window;

import nLogo.awt.TextPrintable;

/**
 * The Procedures tab in the form that prints its code as text.
 */
public class ProceduresWindowJava2 extends ProceduresWindow implements TextPrintable {
  public String printJobName() {
    return "Procedures";
  }

  public String printText() {
    // Prints the editor's current text, compiled or not.
    return text.text();
  }
}
