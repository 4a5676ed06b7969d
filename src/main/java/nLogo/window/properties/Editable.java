package nLogo.window.properties;

import java.util.Vector;

/**
 * Something the user edits in an EditDialog: its properties, and what to do once they change.
 */
public interface Editable {
  /**
   * The PropertyDescriptions of what may be edited.
   */
  Vector propertySet();

  /**
   * This is called once editing of the properties ends.
   */
  void editFinished();

  String classDisplayName();
}
