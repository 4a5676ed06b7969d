/*
 * Shows a Boolean property as a labelled check box and reports each toggle to the edit view
 * through changed().
 */
package nLogo.window.properties;

import java.awt.Checkbox;
import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Edits a Boolean property with a check box.
 */
class BooleanEditor extends PropertyEditor {
  private final Checkbox checkbox;

  BooleanEditor(EditView editView, PropertyAccessor accessor, String name) {
    super(editView, accessor, name);
    checkbox = new Checkbox(name);
    setLayout(new BorderLayout());
    add(checkbox, BorderLayout.CENTER);
    checkbox.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          changed();
        }
      });
  }

  Object get() {
    // Returns the shared Boolean constants.
    return checkbox.getState() ? Boolean.TRUE : Boolean.FALSE;
  }

  void set(Object value) {
    // The value must be a Boolean: any other type throws ClassCastException, and null throws
    // NullPointerException.
    checkbox.setState(((Boolean) value).booleanValue());
  }
}
