/*
 * Turns mouse presses and releases into a drawn pressed state and a call to action(). A press
 * marks the button down, and a release inside it runs the action, while a release outside only
 * restores the state. Enter and exit events keep inBounds current, and the setters for buttonUp
 * and foreverOn repaint. forever() decides whether a release toggles a latch or just pops the
 * button up. The Widget methods store a name and a resizable flag or give fixed answers.
 */
package nLogo.awt;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A widget pressed with the mouse. A release over it runs action(); a forever button turns on
 * or off first, and stays down while it is on.
 */
public abstract class Button extends Component implements Widget {
  private boolean inBounds = false;
  private boolean buttonUp = true;
  private boolean foreverOn = false;
  private String displayName = "";
  private boolean resizable = true;

  public abstract void action();

  public Button() {
    addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          if (getEnabled() && !e.isPopupTrigger())
            buttonUp(false);
        }

        public void mouseReleased(MouseEvent e) {
          // A release with no matching press, with the button already up, does nothing.
          if (!getEnabled() || e.isPopupTrigger() || buttonUp())
            return;
          if (!inBounds())
            buttonUp(!foreverOn());
          else {
            if (forever()) {
              // Example: a forever button that is off, released inside, sets foreverOn true, then
              // buttonUp false, so it stays drawn down before action runs. The next click turns it
              // off and up.
              foreverOn(!foreverOn());
              buttonUp(!foreverOn());
            }
            else
              buttonUp(true);
            action();
          }
        }

        public void mouseEntered(MouseEvent e) {
          inBounds(true);
        }

        public void mouseExited(MouseEvent e) {
          inBounds(false);
        }
      });
  }

  protected boolean inBounds() {
    return inBounds;
  }

  protected void inBounds(boolean inBounds) {
    this.inBounds = inBounds;
  }

  public boolean buttonUp() {
    return buttonUp;
  }

  public void buttonUp(boolean buttonUp) {
    this.buttonUp = buttonUp;
    repaint();
  }

  public boolean forever() {
    // Returning false makes every release pop the button up. Only an override returning true
    // enables the latch.
    return false;
  }

  public boolean foreverOn() {
    return foreverOn;
  }

  public void foreverOn(boolean foreverOn) {
    this.foreverOn = foreverOn;
    repaint();
  }

  public boolean getEnabled() {
    return isEnabled();
  }

  /// Widget

  public void displayName(String name) {
    displayName = name;
    repaint();
  }

  public String displayName() {
    return displayName;
  }

  public String classDisplayName() {
    return "Button";
  }

  public void resizable(boolean isResizable) {
    resizable = isResizable;
  }

  public boolean resizable() {
    return resizable;
  }

  public Rectangle constrainDrag(Rectangle bounds, Rectangle panelBounds, int direction) {
    return bounds;
  }

  public boolean zoomSubcomponents() {
    return false;
  }

  public boolean needsPreferredWidthFudgeFactor() {
    return true;
  }

  public Dimension getUnzoomedPreferredSize() {
    return getPreferredSize();
  }
}
