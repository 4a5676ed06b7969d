/*
 * The contract for an interface element with a display name, switchable resizing, drag limits
 * within its panel, and zoom and preferred-size behavior.
 */
package nLogo.awt;

import java.awt.Dimension;
import java.awt.Rectangle;

public interface Widget
{
  
  public abstract void displayName( String name ) ;
  public abstract String displayName() ;
  public abstract String classDisplayName() ;
  public abstract void resizable( boolean isResizable ) ;
  public abstract boolean resizable() ;
  public abstract Rectangle constrainDrag( Rectangle bounds , Rectangle panelBounds , int direction ) ;
  public abstract boolean zoomSubcomponents() ;
  public abstract boolean needsPreferredWidthFudgeFactor() ;
  public abstract Dimension getUnzoomedPreferredSize() ;
  /**
   * Gives callers holding a Widget access to its AWT parent container.
   */
  public abstract java.awt.Container getParent() ;
}
