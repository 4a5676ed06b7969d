/*
 * Toolbar action that picks the element type an EditorFrame draws with and marks itself as the
 * chosen tool. When fired it shows its dark icon, passes typeID to window.setElementType, then
 * resets each other type action of the frame (line, rectangle, circle, polygon) to its normal
 * icon, so only one looks selected.
 */
package nLogo.shapes.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nLogo.awt.InterfaceUtils;

  class TypeAction extends AbstractAction {

    protected ImageIcon selectedImage;
    protected ImageIcon image;

    private EditorFrame window;
    private int typeID;

    public void actionPerformed(ActionEvent e) {

      putValue(Action.SMALL_ICON, selectedImage);

      window.setElementType(typeID);

      if (this != window.lineAction)
        window.lineAction.putValue
          (Action.SMALL_ICON, window.lineAction.image);
      if (this != window.rectangleAction)
        window.rectangleAction.putValue
	  (Action.SMALL_ICON, window.rectangleAction.image);
      if (this != window.circleAction)
        window.circleAction.putValue
	  (Action.SMALL_ICON, window.circleAction.image);
      if (this != window.polygonAction)
        window.polygonAction.putValue
	  (Action.SMALL_ICON, window.polygonAction.image);
    }

    /**
     * Both icons come from /images/shapesEditor, named after the action: name.gif and
     * darkname.gif.
     */
    TypeAction(String name, EditorFrame window, int typeID) {
      super(name);
      this.window = window;
      this.typeID = typeID;
      image = new ImageIcon
	(InterfaceUtils.loadImage
          (window, "/images/shapesEditor/" + name + ".gif"));
      selectedImage = new ImageIcon
	(InterfaceUtils.loadImage
          (window, "/images/shapesEditor/dark" + name + ".gif"));
      putValue(Action.SMALL_ICON, image);
    }

    /**
     * A null toolTip leaves the action without a short description.
     */
    TypeAction(String name, EditorFrame window, int typeID, String toolTip) {
      this(name, window, typeID);
      if (toolTip != null)
        putValue(SHORT_DESCRIPTION, toolTip);
    }

  }
