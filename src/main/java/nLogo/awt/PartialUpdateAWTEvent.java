package nLogo.awt;

import java.awt.AWTEvent;

/**
 * Asks a component, through the event queue, to repaint the parts that have changed.
 */
public class PartialUpdateAWTEvent extends AWTEvent {
  public static final int ID = RESERVED_ID_MAX + 1;

  public PartialUpdateAWTEvent(Object source) {
    super(source, ID);
  }
}
