/*
 * Shows a dialog that lists the model's shapes by name, sorted with "default" first, and has
 * buttons to create, edit, copy, delete and import shapes. update() rebuilds the list model from
 * the engine's shape list and keeps a parallel `shapes` vector, so a selected row index is also an
 * index into that vector. The edit, copy and new actions each open a fresh ShapesEditor bound to
 * this manager. addShape and removeShape change the shared shape list, reset breed shapes, mark
 * patches dirty and raise an event. The constructor builds the widgets, and init() must then fill
 * the list, select "default" and show the dialog.
 */
package nLogo.shapes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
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
import nLogo.awt.InterfaceUtils;
import nLogo.event.AddShapeEvent;
import nLogo.event.RemoveShapeEvent;
import nLogo.util.Exceptions;
import nLogo.util.UserCancelException;
import nLogo.window.Engine;

public class ShapesManager
    extends JDialog
    implements ActionListener, ListSelectionListener,
               ShapesManagerInterface {
  /**
   * Taken from the engine in the constructor, so changes made here reach the running model's
   * shapes.
   */
  ShapeList shapeList;
  private Engine nle;
  protected ShapesEditor shapesEditor;
  private ImportWindow importWindow;
  /**
   * Row i of listModel shows the name of element i here, so both must be changed together or
   * selections will point at the wrong shape.
   */
  protected Vector shapes;

  // ---GUI elements---
  private JList list;
  /**
   * Holds only the shape names, which the cell renderer receives as row values.
   */
  private DefaultListModel listModel;
  private JScrollPane scrollPane;
  private JPanel panel;
    private JButton editButton;
    private JButton deleteButton;
    private JButton newButton;
    private JButton importButton;
    private JButton copyButton;
    private JButton cancelButton;

  /**
   * Show the dialog
   */
  public void init() {
    // update() has to run first because selectShapeName searches the rows it fills.
    update();
    selectShapeName("default");
    setTitle("Shapes in this model:");
    show();
  }

  /**
   * Updates the dialog.
   */
  public void update() {
    listModel.clear();
    shapes = alphabetizeShapes(shapeList.getShapes());

    Enumeration elements = shapes.elements();

    while (elements.hasMoreElements()) {
      listModel.addElement( ( (ShapeModel) elements.nextElement()).getName());
    }
  }

  /**
   * Scans the rows from 0 until one equals the name; for rows ["default", "arrow"] and the name
   * "arrow", the loop stops at index 1. If nothing matches, the loop ends with index equal to the
   * row count.
   */
  public void selectShapeName(String name) {
    int index = -1;

    do {
      index++;

      if (index >= listModel.size()) {
        break;
      }
    }
    while (! ( (String) listModel.elementAt(index)).equals(name));

    // addSelectionInterval adds to any existing selection instead of replacing it.
    list.addSelectionInterval(index, index);
  }

  public void selectShapeIndex(int index) {
    list.addSelectionInterval(index, index);
  }

  // ---user-input handlers---

  public void valueChanged(ListSelectionEvent e) {
    // Edit and copy need exactly one selected row. Delete is disabled only when the sole selection
    // is "default"; a mixed selection keeps it enabled, and deleteShapes then skips the default
    // shape.
    int[] selected = list.getSelectedIndices();

    if (selected.length != 1) {
      editButton.setEnabled(false);
      copyButton.setEnabled(false);
    }
    else {
      editButton.setEnabled(true);
      copyButton.setEnabled(true);
    }

    if ( (selected.length == 1) &&
        ( (String) listModel.elementAt(selected[0])).equals("default")) {
      deleteButton.setEnabled(false);
    }
    else {
      deleteButton.setEnabled(true);
    }
  }

  public void actionPerformed(ActionEvent e) {
      // Only buttons made by createButton register this listener. Each one is first given its
      // pressed icon as its current icon, then the source decides which action runs.
      if( e.getSource() != null )
          ( (AbstractButton) e.getSource() ).setIcon(((AbstractButton)e.getSource()).getPressedIcon());	
      if (e.getSource() == editButton) {
          editShape();
      } else if (e.getSource() == copyButton) {
          copyShape();
      } else if (e.getSource() == deleteButton) {
          deleteShapes();
      } else if (e.getSource() == newButton) {
          newShape();
      } else if (e.getSource() == importButton) {
          importShapes();
      } else if (e.getSource() == cancelButton) {
        exitManager();  
      }
  }

  private final void newShape() {
    shapesEditor = new ShapesEditor(this);
    shapesEditor.init();
  }

  /**
   * Also called by the list's double-click handler. It does nothing unless exactly one row is
   * selected, and it passes the ShapeModel at that row's index.
   */
  final void editShape() {
    int[] selected = list.getSelectedIndices();

    if (selected.length == 1) {
      shapesEditor = new ShapesEditor(this);
      shapesEditor.init( (ShapeModel) shapes.elementAt(selected[0]));
    }
  }

  public void copyShape() {
    int[] selected = list.getSelectedIndices();
    if (selected.length == 1) {
      // Copies the selected shape and blanks the name, so the editor starts from the copy's
      // drawing with no name.
      ShapeModel newShape = new ShapeModel( (ShapeModel) shapes.elementAt(
          selected[0]));
      newShape.setName("");
      shapesEditor = new ShapesEditor(this);
      shapesEditor.init(newShape);
    }
  }

  /**
   * The confirmation wording depends on how many rows are selected; an empty selection returns
   * before any dialog appears.
   */
  private final void deleteShapes() {
    int[] selected = list.getSelectedIndices();

    int delete;
    if (selected.length > 1) {
        delete = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete these " + selected.length + " shapes?", "Confirm delete", JOptionPane.YES_NO_OPTION);
    } else if (selected.length == 1) {
        delete = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this shape?", "Confirm delete", JOptionPane.YES_NO_OPTION);
    } else {
        return;
    }

    if( delete != JOptionPane.YES_OPTION )
        return;
    
    // The first pass removes each selected shape except "default" from the shared list through
    // removeShape, which raises an event each time.
    for (int i = 0; i < selected.length; i++ ) {
      if ( ( (ShapeModel) shapes.elementAt(selected[i])).getName().equals(
          "default")) {
        deleteButton.setEnabled(false);
      }
      else {
        removeShape( (ShapeModel) shapes.elementAt(selected[i]) );
      }
    }

    // The second pass runs from the highest selected index down so that removals do not shift the
    // rows still to be removed. For example, with rows 1 and 3 selected, row 3 goes first;
    // removing row 1 first would make the second removal hit the original row 4.
    for (int i = selected.length-1; i >= 0; i--) {
        if ( ( (ShapeModel) shapes.elementAt(selected[i])).getName().equals(
            "default")) {
            // the default shape is never removed
          }
        else {
            shapes.removeElementAt(selected[i]);
            listModel.removeElementAt(selected[i]);
        }
    }
    
    // Re-sorting keeps "default" at index 0 after the removals.
    shapes = alphabetizeShapes( shapes );

    // if one or more shapes has been deleted, try to select the topmost
    // deleted one...

    selectShapeIndex( selected[0] >= shapes.size() ? selected[0] - 1 : selected[0] );
    editButton.setEnabled(true);
  }

  /**
   * A null shape adds nothing, but the patches are still marked dirty and the event is still
   * raised.
   */
  public void addShape(ShapeModel shape) {
    if (shape != null) {
      shapeList.addNewShape(shape);

      nle.world.setupBreedShapes();
    }

    // we redraw always
    nle.world.markAllPatchesDirty();
    new AddShapeEvent( nle.graphicsWindow ).raise();
  }

  /**
   * Breed shapes are reset and patches marked dirty only when the shape list reports a removal;
   * the event is raised in every case.
   */
  public void removeShape(ShapeModel shape) {
    if (shape != null) {
          if ( shapeList.removeShape(shape) ) {
      nle.world.setupBreedShapes();
      nle.world.markAllPatchesDirty();
    }
    }
    new RemoveShapeEvent( nle.graphicsWindow ).raise();
  }

  /**
   * Cancelling the file chooser throws UserCancelException, which is caught and ends the import
   * quietly. Any other failure goes to Exceptions.handle.
   */
  private final void importShapes() {
      try {
          String importFilePathString =
              FileDialog.show( InterfaceUtils.getFrame(nle),
                               "Import shapes from model",
                               java.awt.FileDialog.LOAD,
                               null, null);
          File importFile =
              new File( importFilePathString );
          importWindow =
              new ImportWindow( InterfaceUtils.getFrame(nle), this, importFile );
          importWindow.display();
      }
      catch( UserCancelException e ) {}
      catch( Exception e ) {
          Exceptions.handle( e );
      }
  }

  /**
   * Alphabetize the named shapes ignoring case. The default shape is
   * alway placed first.
   *
   * @return a new vector of shapes
   */
  public static Vector alphabetizeShapes(Vector inShapes) {
    try {
        if (inShapes == null)
            return null;

        // Names go into a list for sorting, and the Hashtable maps each name back to its shape; if
        // two shapes share a name, the later one is the one stored.
        Vector names = new Vector();
        Hashtable shapes = new Hashtable();
        
        for (int i = 0; i < inShapes.size(); i++)
        {
            ShapeModel shape = (ShapeModel) inShapes.elementAt(i);
            names.addElement( shape.getName() );
            shapes.put( shape.getName(), shape );
        }
        
        boolean done = false;
        // Bubble sort on upper-cased names that repeats passes until a pass makes no swap. For
        // ["b", "A", "c"], the first pass swaps "B" and "A" to give ["A", "b", "c"], and the next
        // pass confirms the order.
        for( ; ! done ; ) {
            done = true;
            for( int i = 1; i < names.size(); i++ ) {
                String a = (String)names.elementAt(i-1);
                String b = (String)names.elementAt(i);
                if( a.toUpperCase().compareTo( b.toUpperCase() ) > 0 ) {
                    names.setElementAt( a, i );
                    names.setElementAt( b, i-1 );
                    done = false;
                }
            }
        }
        
        Vector outShapes = new Vector();
        // "default" is placed at index 0 whatever its sorted position, and the loop below skips it
        // so it appears only once.
        outShapes.addElement( (ShapeModel)shapes.get("default") );
        
        for (int i = 0; i < names.size(); i++) {
            if( ! ( (String) names.elementAt(i)).equals("default"))
                outShapes.addElement( (ShapeModel) shapes.get( (String) names.elementAt(i)));
        }

        return outShapes;
    }
    catch (Exception e) {
        Exceptions.handle( e );
        return null;
    }
  }

  private final void exitManager() {
      dispose();
  }

    /**
     * Create an action button and register this object as a listener to its events.
     * @param label The button's label.
     * @return The JButton object created.
     */
    protected JButton createButton(String label) {
        JButton b = new JButton( label );
        b.addActionListener( this );
        return b;
    }

  // ---Constructor---

  /**
   * Create a new shapes manager dialog.
   */
  public ShapesManager(Engine nle) {
      // The dialog's owner is the frame that contains the engine.
      super(InterfaceUtils.getFrame(nle));
      this.nle = nle;
      shapeList = nle.shapeList;

      list = new JList();
      listModel = new DefaultListModel();
      list.setModel(listModel);
      list.setCellRenderer(new ShapeCellRenderer(this));
      // A fixed row height lets the list lay out rows without asking the renderer for each row's
      // size.
      list.setFixedCellHeight(30);
      list.addListSelectionListener(this);
      // double-click edits the selected shape
      list.addMouseListener(new MouseInputAdapter() {
          public final void mouseClicked(MouseEvent e) {
              // A click count above 1 means a double-click, which opens the editor on the selected
              // shape.
              if (e.getClickCount() > 1) {
                  editShape();
              }
          }
      });

      importButton = createButton(
          "Import");
      editButton = createButton("Edit");
      newButton = createButton("New");
      deleteButton = createButton("Delete");
      cancelButton = createButton("Done");
      copyButton = createButton("Copy");

      panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
      // Glue at both ends centres the button row, and the struts set fixed gaps between the
      // buttons.
      panel.add(Box.createHorizontalGlue());
      panel.add(Box.createHorizontalStrut(20));
      panel.add(newButton);
      panel.add(Box.createHorizontalStrut(5));
      panel.add(editButton);
      panel.add(Box.createHorizontalStrut(5));
      panel.add(copyButton);
      panel.add(Box.createHorizontalStrut(5));
      panel.add(deleteButton);
      panel.add(Box.createHorizontalStrut(5));
      panel.add(importButton);
      panel.add(Box.createHorizontalStrut(5));
      panel.add(cancelButton);
      panel.add(Box.createHorizontalStrut(20));
      panel.add(Box.createHorizontalGlue());

      scrollPane = new JScrollPane(list);

      getContentPane().setLayout(new BorderLayout(0, 10));
      getContentPane().add(scrollPane, BorderLayout.CENTER);
      getContentPane().add(panel, BorderLayout.SOUTH);
      pack();
      // place the window a third of the way into the screen
      Dimension wndSize = getToolkit().getScreenSize();
      // Puts the dialog's top-left corner a third of the way across and down the screen; on a
      // 1200x900 screen that is (400, 300).
      setLocation(wndSize.width / 3, wndSize.height / 3);
  }
}
