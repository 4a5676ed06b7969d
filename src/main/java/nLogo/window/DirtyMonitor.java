package nLogo.window;

import nLogo.awt.Component;
import nLogo.event.AddShapeEvent;
import nLogo.event.AddShapeEventHandler;
import nLogo.event.DirtyEvent;
import nLogo.event.DirtyEventHandler;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.event.ModelSavedEvent;
import nLogo.event.ModelSavedEventHandler;
import nLogo.event.RemoveShapeEvent;
import nLogo.event.RemoveShapeEventHandler;

/**
 * Knows whether the model has changed since it was loaded or saved; a shape added, changed or
 * deleted in the shapes editor changes it.
 */
public class DirtyMonitor extends Component
    implements DirtyEventHandler, LoadBeginEventHandler, ModelSavedEventHandler,
               AddShapeEventHandler, RemoveShapeEventHandler {
  /**
   * Static, so every monitor shares one flag: an event handled by any instance changes what
   * dirty() reports for all.
   */
  private static boolean dirty = false;

  public static boolean dirty() {
    return dirty;
  }

  /**
   * Any change in the model, and any shape added or removed, marks it changed.
   */
  public void handleDirtyEvent(DirtyEvent e) {
    dirty = true;
  }

  public void handleAddShapeEvent(AddShapeEvent e) {
    dirty = true;
  }

  public void handleRemoveShapeEvent(RemoveShapeEvent e) {
    dirty = true;
  }

  /**
   * A model being loaded starts out unchanged, and saving makes it match its file again.
   */
  public void handleLoadBeginEvent(LoadBeginEvent e) {
    dirty = false;
  }

  public void handleModelSavedEvent(ModelSavedEvent e) {
    dirty = false;
  }
}
