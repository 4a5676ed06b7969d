package nLogo.window;

import java.awt.Color;

import nLogo.awt.CardTabItem;
import nLogo.event.CompilerEvent;
import nLogo.event.CompilerEventHandler;

/**
 * The Procedures tab, red while the procedures don't compile.
 */
public class ProcedureErrorTab extends CardTabItem implements CompilerEventHandler {
  public void handleCompilerEvent(CompilerEvent e) {
    if (e.widget() instanceof ProceduresWindow) {
      setForeground(e.getError() == null ? null : Color.red);
      repaint();
    }
  }
}
