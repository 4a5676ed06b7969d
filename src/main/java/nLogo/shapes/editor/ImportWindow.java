/*
 * Reads another model file, takes the shapes from its shapes section and shows their names in a
 * modal dialog. Import adds the selected shapes to the manager and closes the dialog, and Cancel
 * only closes it. The shapes vector and the list share positions, so a selected row index picks
 * the shape at the same position.
 */
package nLogo.shapes.editor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nLogo.filter.SLTFilter;
import nLogo.shapes.ShapeModel;
import nLogo.util.Exceptions;
import nLogo.util.FileIO;

/**
 * Lists the shapes of another model file; the ones chosen come into this model.
 */
class ImportWindow extends JDialog {
  private final ShapesManager manager;
  /**
   * Stays empty when the file cannot be read or has no usable shapes section, so the dialog then
   * shows an empty list.
   */
  private Vector shapes = new Vector();
  private final JList list = new JList();

  ImportWindow(Frame frame, ShapesManager manager, File file) {
    super(frame, "Import shapes", true);
    this.manager = manager;
    try {
      // An IOException while reading goes to Exceptions.handle and the dialog still opens, with
      // shapes still empty.
      Hashtable sections = SLTFilter.parseString(FileIO.file2String(file.getPath()));
      if (sections != null && sections.get("shapes") != null) {
        Vector parsed = SLTFilter.parseShapes((Vector) sections.get("shapes"));
        if (parsed != null)
          shapes = parsed;
      }
    }
    catch (IOException ex) {
      Exceptions.handle(ex);
    }
    Vector names = new Vector();
    // Names are built in the same order as shapes, which importSelected needs in order to map list
    // indices back to shapes.
    for (int i = 0; i < shapes.size(); i++)
      names.addElement(((ShapeModel) shapes.elementAt(i)).getName());
    list.setListData(names);
    JButton importButton = new JButton("Import");
    importButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          importSelected(list.getSelectedIndices());
          dispose();
        }
      });
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dispose();
        }
      });
    JPanel buttons = new JPanel();
    buttons.add(cancel);
    buttons.add(importButton);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
  }

  /**
   * Adds the shapes in selection order, then calls update once after all of them; an empty
   * selection adds nothing but still updates.
   */
  void importSelected(int[] selected) {
    for (int i = 0; i < selected.length; i++)
      manager.addShape((ShapeModel) shapes.elementAt(selected[i]));
    manager.update();
  }

  void display() {
    setVisible(true);
  }
}
