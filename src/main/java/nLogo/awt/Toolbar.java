/*
 * An abstract light-gray container that lays its children out in one row, and has its subclass add
 * the controls once the native peer exists.
 */
package nLogo.awt;

import java.awt.Color;
import java.awt.Insets;

import nLogo.util.Exceptions;

public abstract class Toolbar
  extends Container
{
  
  public Insets getInsets()
  { return new Insets( 5 , 5 , 3 , 5 ) ; }
  
  protected abstract void addControls() ;
  
  public void addNotify()
  {
    try
    {
      super .addNotify() ;
      // Runs after super.addNotify, so the peer exists when the controls are added; a runtime
      // failure is handled rather than thrown.
      addControls() ;
    }
    catch ( RuntimeException ex )
    { Exceptions.handle( ex ) ; }
  }
  
  public Toolbar()
  {
    setBackground( Color .lightGray ) ;
    setLayout( new RowLayout( 5 , 0.0f , 0.5f ) ) ;
  }
}
