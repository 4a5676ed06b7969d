/*
 * Builds the Tools menu and maps its three commands: the shapes editor and the HubNet Control
 * Center are reached by raising events, while BehaviorSpace is looked up through ModelLoader.find
 * and told to show its setup frame.
 */
package nLogo.menu;

import nLogo.awt.Menu;
import nLogo.compare.BehaviorSpace;
import nLogo.event.CreateShapeEvent;
import nLogo.event.HubNetControlCenterEvent;
import nLogo.window.ModelLoader;

/**
 * The Tools menu: the shapes editor, BehaviorSpace and the HubNet Control Center.
 */
public class ToolsMenu extends Menu {
  public ToolsMenu(boolean isApp) {
    super(isApp);
    menuName("Tools");
    addMenuItem("Shapes Editor", "Shapes Editor", -1);
    addMenuItem("BehaviorSpace", "BehaviorSpace", -1);
    addMenuItem("HubNet Control Center", "HubNet Control Center", -1);
  }

  /**
   * The strings compared are the second arguments given to addMenuItem.
   */
  public void menuSelection(String command) {
    if (command.equals("Shapes Editor"))
      new CreateShapeEvent(this).raise();
    else if (command.equals("BehaviorSpace"))
      ((BehaviorSpace) ModelLoader.find(this, BehaviorSpace.class)).showSetupFrame();
    else if (command.equals("HubNet Control Center"))
      new HubNetControlCenterEvent(this).raise();
  }
}
