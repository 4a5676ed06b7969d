package nLogo.window;

import java.awt.Graphics;

import nLogo.awt.GraphicsPrintable;
import nLogo.awt.PrinterManager;

/**
 * The Interface tab in the form that prints its widgets as they show.
 */
public class InterfaceWindowJava2 extends InterfaceWindow implements GraphicsPrintable {
  public InterfaceWindowJava2(GUIEngine nle) {
    super(nle);
  }

  public String printJobName() {
    return "Interface";
  }

  public void printGraphics(Graphics g) {
    // Prints the interface panel's component tree rather than this window, so the scroll pane
    // doesn't print.
    PrinterManager.printComponentTree(getInterfacePanel(), g);
  }
}
