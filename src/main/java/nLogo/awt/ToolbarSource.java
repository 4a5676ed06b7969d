/*
 * Anything able to hand out a Toolbar instance.
 */
package nLogo.awt;

public interface ToolbarSource
{
  public abstract Toolbar getToolbar() ;
}
