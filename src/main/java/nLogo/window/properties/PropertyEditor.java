package nLogo.window.properties;

import java.awt.GridBagConstraints;

import nLogo.awt.Container;

/**
 * Edits one property. Each change is reported to the EditView, which applies it at once when it
 * updates live.
 */
abstract class PropertyEditor extends Container {
  final EditView editView;
  final PropertyAccessor accessor;
  final String name;

  PropertyEditor(EditView editView, PropertyAccessor accessor, String name) {
    this.editView = editView;
    this.accessor = accessor;
    this.name = name;
  }

  abstract Object get();

  abstract void set(Object value);

  /**
   * The value as typed is one the property can take; get() may only be called when it is.
   */
  boolean valid() {
    // By default any value is valid; FieldEditor and PlotPensEditor narrow this.
    return true;
  }

  GridBagConstraints getConstraints() {
    GridBagConstraints c = new GridBagConstraints();
    // Each row is left-aligned, stretches across, and has a 3 px margin all round; EditView then
    // sets gridwidth.
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new java.awt.Insets(3, 3, 3, 3);
    return c;
  }

  void changed() {
    editView.changed(this);
  }
}
