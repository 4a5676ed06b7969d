/*
 * A toolbar action that selects which kind of element EditorFrame draws. It loads a plain and a
 * "dark" icon by name. When fired, it shows its dark icon, passes its type ID to the window, and
 * restores the plain icon on whichever of the window's line, rectangle, circle and polygon actions
 * is not itself. Because of this, only the most recently chosen of those four actions shows as
 * selected.
 */
package nLogo.shapes;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nLogo.awt.InterfaceUtils;

class TypeAction extends AbstractAction {
    private EditorFrame window;
    
    protected ImageIcon selectedImage;
    protected ImageIcon image;
    
    private int typeID;

    // shows this action as selected and resets the icons of the other type actions
    public void actionPerformed(ActionEvent e) {
        putValue(SMALL_ICON, selectedImage );
        window.setElementType( typeID );
        // The identity checks leave this action's dark icon in place while the other three are
        // reset.
        if( this != window.lineAction )
            window.lineAction.putValue(  SMALL_ICON, window.lineAction.image );
        if( this != window.rectangleAction )
            window.rectangleAction.putValue( SMALL_ICON, window.rectangleAction.image );
        if( this != window.circleAction )
            window.circleAction.putValue( SMALL_ICON, window.circleAction.image );
        if( this != window.polygonAction )
            window.polygonAction.putValue( SMALL_ICON, window.polygonAction.image );
    }
    
    TypeAction( String name, EditorFrame window, int typeID ) {
        super( name );
        this.window = window;
        this.typeID = typeID;
        // For a name N, loads N.gif as the normal icon and darkN.gif as the selected icon from the
        // shapes-editor image folder.
        image = new ImageIcon( InterfaceUtils.loadImage( window, "/nLogo/resources/images/shapesEditor/"+name+".gif" ) );
        selectedImage = new ImageIcon( InterfaceUtils.loadImage( window, "/nLogo/resources/images/shapesEditor/dark"+name+".gif" ) );
        putValue( SMALL_ICON, image );
    }

    TypeAction( String name, EditorFrame window, int typeID, String toolTip ) {
        this( name, window, typeID );
        // A null tooltip leaves the action with no short description.
        if( toolTip != null )
            putValue( SHORT_DESCRIPTION, toolTip );
    }

}
