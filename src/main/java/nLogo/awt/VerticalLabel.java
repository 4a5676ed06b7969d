/*
 * A label drawn turned a quarter turn. The text is rendered into an off-screen image whose width
 * and height are swapped, its pixels are read out, and they are written back rotated so the text
 * reads from bottom to top. The minimum size swaps the normal label's width and height to match.
 */
package nLogo.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import nLogo.util.Exceptions;

public class VerticalLabel
  extends Label
{
  
  public Dimension getMinimumSize()
  {
    Dimension dim = super .getMinimumSize() ;
    return new Dimension( dim.height , dim.width ) ;
  }
  
  public void paintComponent( Graphics g )
  {
    // The image is as wide as the label is tall, so text laid out along its width ends up running
    // along the label's height.
    Image offScreenImage = createImage( getBounds().height , getBounds().width ) ;
    Graphics offG = offScreenImage.getGraphics() ;
    Dimension size = new Dimension( getSize().height , getSize().width ) ;
    offG.setFont( getFont() ) ;
    offG.setColor( getBackground() ) ;
    offG.fillRect( 0 , 0 , size.width , size.height ) ;
    render( offG , size ) ;
    int[] pixels = new int[ getBounds().width * getBounds().height ] ;
    // Reads the whole off-screen image into pixels row by row, with a scan width equal to that
    // image's width.
    PixelGrabber grabber = new PixelGrabber( offScreenImage , 0 , 0 , getBounds().height , getBounds().width , pixels , 0 , getBounds().height ) ;
    try
    { grabber.grabPixels() ; }
    catch ( InterruptedException ex )
    { Exceptions.handle( ex ) ; }
    offG.dispose() ;
    offScreenImage.flush() ;
    int[] rotatedPixels = new int[ getBounds().width * getBounds().height ] ;
    int back = getBackground().getRGB() ;
    for ( int i = 0 ; i < getBounds().height ; i++ )
    {
      for ( int j = 0 ; j < getBounds().width ; j++ )
      {
        // The off-screen pixel at column i and row j.
        int oldPixel = pixels[ j * getBounds().height + i ] ;
        // pixels of this gray are replaced by the background color
        if ( oldPixel == -5263441 )
        { oldPixel = back ; }
        // Column i of the off-screen image becomes row height-1-i, so for a label 20 wide and 100
        // tall the pixel at (0, 5) lands at column 5 of row 99, the bottom.
        rotatedPixels[ ( getBounds().height - i - 1 ) * getBounds().width + j ] = oldPixel ;
      }
    }
    // Rebuilt at the label's real width and height before drawing at the origin.
    Image rotatedImage = createImage( new MemoryImageSource( getBounds().width , getBounds().height , rotatedPixels , 0 , getBounds().width ) ) ;
    g.drawImage( rotatedImage, 0 , 0 , null ) ;
    rotatedImage.flush() ;
  }
  
  public VerticalLabel( String s )
  { super ( s , false ) ; }
  
  public VerticalLabel( String s , boolean bold )
  { super ( s , bold ) ; }
  
  public VerticalLabel( String s , boolean bold , float alignmentY )
  { super ( s , bold , 0.5f , alignmentY ) ; }
}
