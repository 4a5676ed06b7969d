package nLogo.window.properties;

/**
 * One property of an Editable: the name of its accessor pair (name() and name(value)), its label,
 * its type ("String", "Variable" (a variable's name, which can't be empty), "Double", "Integer",
 * "Boolean", "Code" or "PlotPens"), how many grid columns its editor spans (0 the rest of the
 * row, -1 all but the last), and whether it gets the focus first.
 */
public class PropertyDescription {
  final String accessorName;
  final String label;
  final String type;
  /**
   * EditView turns 0 into GridBagConstraints.REMAINDER and -1 into RELATIVE; other values are
   * column counts.
   */
  final int gridWidth;
  /**
   * If more than one description has this set, the last one gets the focus.
   */
  final boolean focus;

  public PropertyDescription(String accessorName, String label, String type, int gridWidth,
                             boolean focus) {
    this.accessorName = accessorName;
    this.label = label;
    this.type = type;
    this.gridWidth = gridWidth;
    this.focus = focus;
  }
}
