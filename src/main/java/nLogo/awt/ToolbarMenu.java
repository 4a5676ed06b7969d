/*
 * A toolbar button that draws its name next to a small downward triangle. On each mouse press, it
 * has the subclass fill a fresh popup menu and shows it below the button. Its preferred size grows
 * from the 11-by-20 minimum to fit the name. Painting goes through an off-screen buffer when
 * InterfaceUtils reports string drawing as faulty.
 */
package nLogo.awt;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.PopupMenu;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class ToolbarMenu
  extends Component
{
  
  public abstract void populate( PopupMenu menu ) ;
  public abstract void menuSelection( String item ) ;
  
  private final String name ;
  
  public Dimension getMinimumSize()
  { return new Dimension( 11 , 20 ) ; }
  
  public Dimension getPreferredSize()
  {
    Dimension size = getMinimumSize() ;
    int xpad = 5 ;
    int ypad = 2 ;
    FontMetrics fontMetrics = InterfaceUtils.getFontMetrics( this ) ;
    // Without font metrics, the 11-by-20 minimum is returned unchanged.
    if ( fontMetrics != null )
    {
      // Fits the name plus 5 pixels on each side plus 11 for the triangle; a 40-pixel name gives
      // max(11, 40 + 10 + 11) = 61.
      size.width = nLogo.util.StrictMath.max( size.width , fontMetrics.stringWidth( name ) + 2 * xpad + 11 ) ;
      // Fits the tallest ascent plus descent plus 2 pixels above and below, never less than 20.
      size.height = nLogo.util.StrictMath.max( size.height , fontMetrics.getMaxDescent() + fontMetrics.getMaxAscent() + 2 * ypad ) ;
    }
    return size ;
  }
  
  public void paintComponent( Graphics g )
  {
    if ( InterfaceUtils.drawStringIsBuggy() )
    {
      Graphics offG = InterfaceUtils.beginOffScreenDrawing( this, g ) ;
      render( offG ) ;
      InterfaceUtils.endOffScreenDrawing( this ) ;
    }
    else
    {
      render( g ) ;
    }
  }
  
  private final void render( Graphics g )
  {
    g.setColor( getBackground() ) ;
    g.fillRect( 0 , 0 , getSize().width , getSize().height ) ;
    Dimension size = getSize() ;
    Borders.drawConvexRect( g , this ) ;
    g.setColor( getForeground() ) ;
    FontMetrics fontMetrics = g.getFontMetrics() ;
    // The text starts 5 pixels from the left, with its baseline set so the tallest glyphs sit 2
    // pixels below the top.
    g.drawString( name, 5, 2 + fontMetrics.getMaxAscent() ) ;
    // The triangle spans x from width-13 to width-5 with its tip at width-9, and is 4 pixels tall
    // around the middle; a height of 20 gives y from 8 to 12.
    int[] xpnts = { size.width - 13 , size.width - 9 , size.width - 5 } ;
    int[] ypnts = { size.height / 2 - 2 , size.height / 2 + 2 , size.height / 2 - 2 } ;
    g.fillPolygon( xpnts , ypnts , 3 ) ;
  }
  
  public ToolbarMenu( String name )
  {
    this.name = name ;
    addMouseListener( new MouseAdapter()
    { 
      private PopupMenu lastMenu ;
      public final void mousePressed( MouseEvent e )
      {
        // A new menu is populated on every press and shown just below the bottom edge; the last
        // press's menu is removed first.
        PopupMenu menu = new PopupMenu() ;
        populate( menu ) ;
        if( lastMenu != null ) remove( lastMenu ) ;
        lastMenu = menu ;
        add( menu ) ;
        menu.show( ToolbarMenu.this , 0 , getSize().height ) ;
      }
    }
    ) ;
  }
}
