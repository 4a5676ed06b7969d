/*
 * Builds and shows the main application window around the shared App.app. It gives the frame a
 * 300x250 minimum size, sends window closing to the File menu's Quit item, and reapplies initial
 * focus each time the window is activated. Any RuntimeException raised during setup goes to
 * Exceptions.handle.
 */
package nLogo.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowEvent;

import nLogo.awt.Frame;
import nLogo.awt.InterfaceUtils;
import nLogo.util.Exceptions;

final class AppRunnable
    implements Runnable {

  public final void run() {
    try {
      Frame frame = new Frame("NetLogo") {
        public final Dimension getMinimumSize() {
          return new Dimension(300, 250);
        }

        public final void windowClosing(WindowEvent e) {
          App.app.fileMenu.menuSelection("Quit");
        }

        public final void windowActivated(WindowEvent e) {
          InterfaceUtils.setInitialFocusWorkaround(App.app, App.app.cardStack);
        }
      };
      frame.setIconImage
          (InterfaceUtils.loadImage(frame,
              "/images/arrowhead.gif"));
      frame.getContentPane().setLayout(new BorderLayout());
      frame.getContentPane().add(App.app, "Center");
      frame.setBackground(Color.lightGray);
      // addNotify makes the frame displayable before App.app.init() and the sizing steps below
      // run.
      frame.addNotify();
      App.app.init();
        // centering is skipped on the Mac
      if (!System.getProperty("os.name").startsWith("Mac"))
        InterfaceUtils.center(frame, null);
      // The frame's preferred size is read only after App.app has been added and initialized.
      App.app.smartPack(frame.getPreferredSize());
      frame.setVisible(true);
    } catch (RuntimeException ex) {
      Exceptions.handle(ex);
    }
  }

  AppRunnable() {
    init();
  }

  private final void init() {
  }

}
