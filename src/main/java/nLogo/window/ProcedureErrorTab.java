package nLogo.window;

import java.awt.Color;

import nLogo.awt.CardTabItem;
import nLogo.event.CompilerEvent;
import nLogo.event.CompilerEventHandler;
import nLogo.event.RuntimeErrorEvent;
import nLogo.event.RuntimeErrorEventHandler;

/**
 * The Procedures tab, red while the procedures don't compile; a runtime error in them brings it
 * to the front.
 */
public class ProcedureErrorTab extends CardTabItem
    implements CompilerEventHandler, RuntimeErrorEventHandler {
  /**
   * Only errors that have a position in the procedures bring the tab forward.
   */
  public void handleRuntimeErrorEvent(RuntimeErrorEvent e) {
    // the error comes on the job's thread; the tab changes on the event thread
    if (e.sourceOwner() instanceof ProceduresWindow && e.pos() >= 0)
      java.awt.EventQueue.invokeLater(new Runnable() {
          public void run() {
            doAction();
          }
        });
  }

  public void handleCompilerEvent(CompilerEvent e) {
    if (e.widget() instanceof ProceduresWindow) {
      // A null foreground falls back to the parent's, so the red goes once the code compiles.
      setForeground(e.getError() == null ? null : Color.red);
      repaint();
    }
  }
}
