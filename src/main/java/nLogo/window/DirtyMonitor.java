package nLogo.window;

import nLogo.awt.Component;
import nLogo.event.DirtyEvent;
import nLogo.event.DirtyEventHandler;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.event.ModelSavedEvent;
import nLogo.event.ModelSavedEventHandler;

/**
 * Knows whether the model has changed since it was loaded or saved.
 */
public class DirtyMonitor extends Component
    implements DirtyEventHandler, LoadBeginEventHandler, ModelSavedEventHandler {
  private static boolean dirty = false;

  public static boolean dirty() {
    return dirty;
  }

  public void handleDirtyEvent(DirtyEvent e) {
    dirty = true;
  }

  public void handleLoadBeginEvent(LoadBeginEvent e) {
    dirty = false;
  }

  public void handleModelSavedEvent(ModelSavedEvent e) {
    dirty = false;
  }
}
