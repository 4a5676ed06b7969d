/*
 * Dialog that lists the model's shapes by name and lets the user create, edit, copy, delete and
 * import them. update copies names from shapeList into a list model in the same order as the
 * shapes vector, so a list index picks the matching ShapeModel. Buttons and a double click go
 * through actionPerformed to handlers that open a ShapesEditor, confirm deletions or open an
 * ImportWindow. addShape and removeShape change shapeList, then have the world refresh breed
 * shapes and mark patches dirty, and raise an event to the graphics window. init must run after
 * construction to fill the list and show the dialog.
 */
package nLogo.shapes.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;

import nLogo.awt.FileDialog;
import nLogo.event.AddShapeEvent;
import nLogo.event.RemoveShapeEvent;
import nLogo.shapes.ShapeList;
import nLogo.shapes.ShapeModel;
import nLogo.util.Exceptions;
import nLogo.util.UserCancelException;
import nLogo.window.GUIEngine;

public class ShapesManager
       extends JDialog
       implements ActionListener, ListSelectionListener,
                  ShapesManagerInterface {


  /**
   * Shared with the engine: taken from nle.shapeList, and every add or remove goes through it.
   */
  ShapeList shapeList;

  private GUIEngine nle;

  /**
   * Holds the most recently opened editor; each new, edit or copy replaces it.
   */
  protected ShapesEditor shapesEditor;
  private ImportWindow importWindow;

  /**
   * Vector as last returned by shapeList.getShapes(); its indices match listModel's and are used
   * to map a selected row back to a ShapeModel.
   */
  protected Vector shapes;
  private JList list;
  private DefaultListModel listModel;
  private JScrollPane scrollPane;
  private JPanel panel;
  private JButton editButton, deleteButton, newButton;
  private JButton importButton, copyButton;
  private JButton cancelButton;

  /**
   * Builds the list and the button row but loads nothing, so the list stays empty until update or
   * init runs. The dialog's top-left corner goes at one third of the screen's width and height,
   * e.g. 640,360 on a 1920 by 1080 screen.
   */
  public ShapesManager(GUIEngine nle) {
    super(nle.getFrame());
    this.nle = nle;
    this.shapeList = nle.shapeList;
    list = new JList();
    listModel = new DefaultListModel();
    list.setModel(listModel);
    list.setCellRenderer(new ShapeCellRenderer(this));
    list.setFixedCellHeight(30);
    list.addListSelectionListener(this);
    // A double click goes to editShape, which acts only when exactly one row is selected, as the
    // Edit button does.
    list.addMouseListener(new MouseInputAdapter() {
      public final void mouseClicked(MouseEvent e) {
	// double click to edit
	if (e.getClickCount() > 1) {
	  editShape();
	}
      }
    });

    importButton = createButton("Import");
    editButton = createButton("Edit");
    newButton = createButton("New");
    deleteButton = createButton("Delete");
    cancelButton = createButton("Done");
    copyButton = createButton("Copy");

    // Buttons sit in one horizontal row, centered by glue at both ends, with 20-pixel outer
    // margins and 5-pixel gaps.
    panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(Box.createHorizontalGlue());
    panel.add
        (Box.createHorizontalStrut(20));
    panel.add(newButton);
    panel.add
        (Box.createHorizontalStrut(5));
    panel.add(editButton);
    panel.add
	(Box.createHorizontalStrut(5));
    panel.add(copyButton);
    panel.add
        (Box.createHorizontalStrut(5));
    panel.add(deleteButton);
    panel.add
	(Box.createHorizontalStrut(5));
    panel.add(importButton);
    panel.add
	(Box.createHorizontalStrut(5));
    panel.add(cancelButton);
    panel.add
        (Box.createHorizontalStrut(20));
    panel.add(Box.createHorizontalGlue());

    scrollPane = new JScrollPane(list);

    getContentPane().setLayout(new BorderLayout(0, 10));
    getContentPane().add(scrollPane, BorderLayout.CENTER);
    getContentPane().add(panel, BorderLayout.SOUTH);

    pack();
    Dimension wndSize = getToolkit().getScreenSize();
    setLocation(wndSize.width / 3, wndSize.height / 3);
  }

  /**
   * Order matters: update fills the model before selectShapeName searches it, and the selection
   * fires valueChanged so button states match before the dialog appears.
   */
  public void init() {
    update();
    selectShapeName("default");
    setTitle("Shapes in this model:");
    show();
  }

  /**
   * Rebuilds the list from scratch, appending names in the vector's order; this keeps list row i
   * and shapes.elementAt(i) on the same shape, which every handler relies on.
   */
  public void update() {
    listModel.clear();
    shapes = shapeList.getShapes();
    Enumeration elements = shapes.elements();
    while (elements.hasMoreElements())
      listModel.addElement
        (((ShapeModel)elements.nextElement()).getName());
  }

  /**
   * recall that list model and index of the shape are the same
   */
  public void selectShapeName(String name) {
    // Linear search. If no name matches, the loop stops at index == size, e.g. 0 for an empty
    // list, and nothing is selected.
    int index = -1;
    do {
      index++;
    } while ((index < listModel.size()) &&
             (!((String)(listModel.elementAt(index))).equals(name)));
    if (index < listModel.size())
      list.addSelectionInterval(index, index);
  }

  /**
   * Adds the row to the current selection; rows already selected stay selected.
   */
  void selectShapeIndex(int index) {
    list.addSelectionInterval(index, index);
  }

  /// action handlers

  public void valueChanged(ListSelectionEvent e) {
    // Edit and Copy need exactly one selected row. Delete is disabled only when that single row is
    // the default shape; a multi-row selection that includes it keeps Delete enabled, and
    // deleteShapes then skips the default shape.
    int[] selected = list.getSelectedIndices();
    if (selected.length != 1) {
      editButton.setEnabled(false);
      copyButton.setEnabled(false);
    } else {
      editButton.setEnabled(true);
      copyButton.setEnabled(true);
    }
    if ((selected.length == 1) &&
	((String)listModel.elementAt(selected[0])).equals("default"))
      deleteButton.setEnabled(false);
    else deleteButton.setEnabled(true);
  }

  /**
   * Each button made by createButton sends its event here, and the source is compared by identity
   * to pick the handler; the cast expects the source to be a button.
   */
  public void actionPerformed(ActionEvent e) {
    // simulate pressed button
    if (e.getSource() != null)
      ((AbstractButton)e.getSource()).
	setIcon(((AbstractButton)e.getSource()).getPressedIcon());
    // dispatch on the button that was pressed
    if (e.getSource() == editButton) editShape();
    else if (e.getSource() == copyButton) {
	copyShape();
    }
    else if (e.getSource() == deleteButton) deleteShapes();
    else if (e.getSource() == newButton) newShape();
    else if (e.getSource() == importButton) importShapes();
    else if (e.getSource() == cancelButton) exitManager();
  }

  /// shapes editor

  private final void newShape() {
    shapesEditor = new ShapesEditor(this);
    shapesEditor.init();
  }

  /**
   * Opens an editor on the selected ShapeModel itself, found through the shared index; with zero
   * or several rows selected nothing happens.
   */
  final void editShape() {
    int[] selected = list.getSelectedIndices();
    if (selected.length == 1) {
      shapesEditor = new ShapesEditor(this);
      shapesEditor.init((ShapeModel)shapes.elementAt(selected[0]));
    }
  }

  /**
   * Edits a copy made by the ShapeModel copy constructor, leaving the original in the list; the
   * copy's name is set to the empty string before the editor opens.
   */
  public void copyShape() {
    int[] selected = list.getSelectedIndices();
    if (selected.length == 1) {
      ShapeModel newShape = new ShapeModel((ShapeModel)shapes.elementAt(selected[0]));
      newShape.setName("");
      shapesEditor = new ShapesEditor(this);
      shapesEditor.init(newShape);
    }
  }

  /**
   * Asks once for the whole selection, with the count in the question when more than one row is
   * selected; no selection, or any answer but Yes, leaves everything unchanged.
   */
  private final void deleteShapes() {
    int confirmDelete;
    int[] selected = list.getSelectedIndices();
    if (selected.length > 1) {
      String question =
        "Are you sure you want to delete these " +
        String.valueOf(selected.length) + " shapes?";
      confirmDelete = JOptionPane.showConfirmDialog
	(this, question, "Confirm delete", JOptionPane.YES_NO_OPTION);
    }
    else if (selected.length == 1)
      confirmDelete = JOptionPane.showConfirmDialog
        (this, "Are you sure you want to delete this shape?",
         "Confirm delete", JOptionPane.YES_NO_OPTION);
    else return;
    if (confirmDelete != JOptionPane.YES_OPTION) return;

    // the default shape is never removed; selecting it disables delete
    for (int i = 0; i < selected.length; i++)
      if (  ((ShapeModel)shapes.elementAt(selected[i])).
            getName().equals("default") )
        deleteButton.setEnabled(false);
      else
        removeShape((ShapeModel)(shapes.elementAt(selected[i])));
    // remove
    // backwards order to avoid index reversals
    for (int i = selected.length - 1; i >= 0; i--)
      if (  !(((ShapeModel)(shapes.elementAt(selected[i]))).
              getName().equals("default"))  ) {
	// Going from the highest selected index down keeps the lower ones valid: with rows 2 and 5
	// selected, removing 5 first leaves row 2 in place. The same index leaves both shapes and
	// listModel so they stay aligned.
	shapes.removeElementAt(selected[i]);
	listModel.removeElementAt(selected[i]);
      }
    // Reselects near the first deleted row; if that index now lies past the end, the row before it
    // is used, e.g. deleting index 3, the last of four rows, selects index 2.
    selectShapeIndex
      (selected[0] >= shapes.size() ? selected[0] - 1 : selected[0]);
    editButton.setEnabled(true);
  }

 /**
  * A null shape is ignored. If shapeList.addNewShape returns a shape, that returned shape rather
  * than the argument goes into the AddShapeEvent; the world refreshes breed shapes and marks all
  * patches dirty before the graphics window is told.
  */
 void addShape(ShapeModel shape) {
    ShapeModel replacedShape;
    if (shape != null) {
      replacedShape = shapeList.addNewShape(shape);
      // tell all the turtles about it
      nle.world.setupBreedShapes();
      nle.world.markAllPatchesDirty();
      // tell graphics window
      new AddShapeEvent(nle.graphicsWindow,
			(replacedShape == null ?
			 shape : replacedShape))
		.raise();
    }
  }

  /**
   * Acts only when shapeList.removeShape returns a shape, and the RemoveShapeEvent carries that
   * returned instance rather than the argument.
   */
  void removeShape(ShapeModel shape) {
    ShapeModel removedShape =
      shapeList.removeShape(shape);
    if (removedShape != null) {
      // tell all the turtles about it
      nle.world.setupBreedShapes();
      nle.world.markAllPatchesDirty();
      // tell graphics window
      new RemoveShapeEvent(nle.graphicsWindow, removedShape).raise();
    }
  }

  /// import

  private final void importShapes() {
    // A cancelled file dialog is ignored and runtime failures go to Exceptions.handle; a chosen
    // file is handed to a new ImportWindow together with this manager.
    try {
      String name =
        FileDialog.show(nle.getFrame(), "Import shapes from model",
                        0, null, null);
      // FileDialog.show() throws a UserCancelException if no file
      // is picked
      File importFile = new File(name);
      importWindow = new ImportWindow(nle.getFrame(), this, importFile);
      importWindow.display();
    }
    catch (UserCancelException e) { Exceptions.ignore(e); }
    catch (RuntimeException e) { Exceptions.handle(e); }
  }

  /// done

  private final void exitManager() {
    // Closes the dialog; shapes already added or removed stay in shapeList.
    this.dispose();
  }


  /// utility

  protected JButton createButton(String name) {
    // Registers this dialog as listener so a click reaches actionPerformed.
    JButton button = new JButton(name);
    button.addActionListener(this);
    return button;
  }
}
