package nLogo.awt;

/**
 * RowLayout's column: the components top to bottom, alignX placing each in the column's width.
 */
public class ColumnLayout extends RowLayout {
  public ColumnLayout(int gap, float alignX, float alignY) {
    // The final true makes RowLayout run top to bottom.
    super(gap, alignX, alignY, true);
  }
}
