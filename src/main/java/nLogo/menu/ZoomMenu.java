package nLogo.menu;

import java.awt.event.KeyEvent;

import nLogo.awt.Menu;
import nLogo.event.AfterZoomEvent;
import nLogo.event.AfterZoomEventRaiser;
import nLogo.event.ZoomEvent;
import nLogo.event.ZoomEventRaiser;

public class ZoomMenu
extends Menu
implements ZoomEventRaiser, AfterZoomEventRaiser {

  static final String LARGER_STRING = "Larger" ;
  static final String NORMAL_STRING = "Normal Size";
  static final String SMALLER_STRING = "Smaller";

  // zoom steps can be positive or negative, but shouldn't cause the
  // zoom factor to be negative, or zooming weirdness will result
  private int zoomSteps = 0;

  // 0 => 1
  // 1 => 1.1
  // -5 => .5
  public double zoomFactor() {
    return 1.0 + (zoomSteps * 0.1);
  }

  // this method handles all the zooming
  public void menuSelection (String item) {
    // An item matching none of the three strings changes nothing and raises no events.
    if (item.equals(LARGER_STRING)) {
      zoomSteps += 1;
      // fire off zoom events
      new ZoomEvent(this).raise();
      // Every branch raises ZoomEvent before AfterZoomEvent.
      new AfterZoomEvent(this).raise();
    } else if (item.equals(NORMAL_STRING)) {
      zoomSteps = 0;
      // fire off zoom events
      new ZoomEvent(this).raise();
      new AfterZoomEvent(this).raise();
    } else if (item.equals(SMALLER_STRING)) {
      zoomSteps -= 1;
      // Clamped at -5 so the factor never drops below 0.5; Larger has no upper limit.
      zoomSteps = Math.max(-5, zoomSteps);
      // fire off zoom events
      new ZoomEvent(this).raise();
      new AfterZoomEvent(this).raise();
    }
  }

  public ZoomMenu (boolean isApp) {
    super(isApp);
    menuName ("Zoom");
    addMenuItem (LARGER_STRING, LARGER_STRING, KeyEvent.VK_CLOSE_BRACKET);
    addMenuItem (NORMAL_STRING, NORMAL_STRING, KeyEvent.VK_EQUALS);
    addMenuItem (SMALLER_STRING, SMALLER_STRING, KeyEvent.VK_OPEN_BRACKET);
  }

}
