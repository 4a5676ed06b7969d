/*
 * Builds one editor per property description of the target, in the order propertySet() gives. Each
 * editor is filled from the target's current value, and that value is kept as the original at the
 * same index. Edits come back through changed(), which writes a valid value to the target at once
 * only when updating live. apply() writes each valid editor's value, and revert() writes every
 * original back by index.
 */
package nLogo.window.properties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import nLogo.awt.Container;

/**
 * The editors of an Editable's properties, one a row. It remembers the values it started with,
 * so a cancel can put them back.
 */
class EditView extends Container {
  private final Editable target;
  private final boolean liveUpdate;
  private final Vector editors = new Vector();
  private final Vector originals = new Vector();
  private PropertyEditor focusEditor;

  EditView(Editable target, boolean widgetIsNew, boolean liveUpdate) {
    this.target = target;
    this.liveUpdate = liveUpdate;
    GridBagLayout layout = new GridBagLayout();
    setLayout(layout);
    Vector properties = target.propertySet();
    for (int i = 0; i < properties.size(); i++) {
      PropertyDescription description = (PropertyDescription) properties.elementAt(i);
      PropertyEditor editor = makeEditor(description);
      // The original is read before the editor is filled, and it is stored at the editor's index
      // so that revert() can pair the two.
      Object value = editor.accessor.get();
      originals.addElement(value);
      editor.set(value);
      GridBagConstraints c = editor.getConstraints();
      // A width of 0 ends the row (REMAINDER) and -1 is RELATIVE; any other value is a count of
      // cells, so 2 spans two.
      c.gridwidth = description.gridWidth == 0 ? GridBagConstraints.REMAINDER
          : description.gridWidth == -1 ? GridBagConstraints.RELATIVE : description.gridWidth;
      layout.setConstraints(editor, c);
      add(editor);
      editors.addElement(editor);
      // If several descriptions ask for the focus, the last of them gets it.
      if (description.focus)
        focusEditor = editor;
    }
  }

  private PropertyEditor makeEditor(PropertyDescription description) {
    // Only "Code" gets a CodeAccessor. Any type not named here falls through to FieldEditor, which
    // then returns raw text because it is neither Double nor Integer.
    if (description.type.equals("Code"))
      return new CodeEditor(this, new CodeAccessor(target, description.accessorName),
                            description.label);
    PropertyAccessor accessor = new PropertyAccessor(target, description.accessorName);
    if (description.type.equals("Boolean"))
      return new BooleanEditor(this, accessor, description.label);
    if (description.type.equals("PlotPens"))
      return new PlotPensEditor(this, accessor, description.label);
    return new FieldEditor(this, accessor, description.label, description.type);
  }

  public void requestFocus() {
    if (focusEditor != null)
      focusEditor.requestFocus();
  }

  boolean valid() {
    // True only when every editor is valid, and true when there are no editors.
    for (int i = 0; i < editors.size(); i++)
      if (!((PropertyEditor) editors.elementAt(i)).valid())
        return false;
    return true;
  }

  void apply() {
    for (int i = 0; i < editors.size(); i++) {
      PropertyEditor editor = (PropertyEditor) editors.elementAt(i);
      // Invalid editors are skipped, so apply can write some properties and leave others as they
      // were.
      if (editor.valid())
        editor.accessor.set(editor.get());
    }
  }

  void revert() {
    for (int i = 0; i < editors.size(); i++)
      ((PropertyEditor) editors.elementAt(i)).accessor.set(originals.elementAt(i));
  }

  /**
   * Live, a valid change takes effect at once.
   */
  void changed(PropertyEditor editor) {
    // When not live, the change stays in the editor until apply().
    if (liveUpdate && editor.valid())
      editor.accessor.set(editor.get());
  }
}
