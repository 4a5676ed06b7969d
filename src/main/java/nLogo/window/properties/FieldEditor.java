/*
 * Edits a property as a label and a one-line text field, reporting each change of the text. get()
 * parses the trimmed text as a Double or Integer according to the type and otherwise returns the
 * text as typed. valid() says whether get() succeeds and, for "Variable", whether the text holds
 * more than blanks.
 */
package nLogo.window.properties;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Edits a String, Variable, Double or Integer property in a line of text.
 */
class FieldEditor extends PropertyEditor {
  private final TextField field = new TextField(20);
  private final String type;

  FieldEditor(EditView editView, PropertyAccessor accessor, String name, String type) {
    super(editView, accessor, name);
    this.type = type;
    setLayout(new BorderLayout(5, 0));
    add(new Label(name), BorderLayout.WEST);
    add(field, BorderLayout.CENTER);
    field.addTextListener(new TextListener() {
        public void textValueChanged(TextEvent e) {
          changed();
        }
      });
  }

  boolean valid() {
    try {
      // Blank text such as "  " is invalid only for "Variable". Numeric types reject empty text
      // too, because parsing "" throws the NumberFormatException caught below.
      return get().toString().trim().length() > 0 || !type.equals("Variable");
    }
    catch (NumberFormatException ex) {
      return false;
    }
  }

  Object get() {
    if (type.equals("Double"))
      return Double.valueOf(field.getText().trim());
    if (type.equals("Integer"))
      return Integer.valueOf(field.getText().trim());
    return field.getText();
  }

  void set(Object value) {
    // String.valueOf writes a null value as the text "null".
    field.setText(String.valueOf(value));
  }

  public void requestFocus() {
    field.requestFocus();
  }
}
