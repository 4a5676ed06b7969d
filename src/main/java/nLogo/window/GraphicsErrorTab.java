/*
 * Keeps the widgets whose last compile reported an error and turns the tab red while any remain;
 * loading a model clears the list.
 */
package nLogo.window;

import java.awt.Color;
import java.util.Vector;

import nLogo.awt.CardTabItem;
import nLogo.event.CompilerEvent;
import nLogo.event.CompilerEventHandler;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.window.cc.ExecuteLine;

/**
 * The Interface tab, red while the code of any of its widgets doesn't compile.
 */
public class GraphicsErrorTab extends CardTabItem
    implements CompilerEventHandler, LoadBeginEventHandler {
  private final Vector widgetsWithErrors = new Vector();

  public void handleCompilerEvent(CompilerEvent e) {
    // Events with no widget, or from the procedures window or a command line, leave the tab
    // unchanged.
    if (e.widget() == null || e.widget() instanceof ProceduresWindow
        || e.widget() instanceof ExecuteLine)
      return;
    // Removing first keeps each widget in the list at most once; it is added back only when the
    // new result is an error.
    widgetsWithErrors.removeElement(e.widget());
    if (e.getError() != null)
      widgetsWithErrors.addElement(e.widget());
    setForeground(widgetsWithErrors.isEmpty() ? null : Color.red);
    repaint();
  }

  public void handleLoadBeginEvent(LoadBeginEvent e) {
    widgetsWithErrors.removeAllElements();
    setForeground(null);
    repaint();
  }
}
