package nLogo.awt;

import nLogo.util.UserCancelException;

/**
 * Asks the user for a file.
 */
public final class FileDialog {
  /**
   * The path chosen; mode is java.awt.FileDialog.LOAD or SAVE.
   */
  public static String show(java.awt.Frame frame, String title, int mode, String dir,
                            String file) throws UserCancelException {
    java.awt.FileDialog dialog =
      new java.awt.FileDialog(frame != null ? frame : new java.awt.Frame(), title, mode);
    if (dir != null)
      dialog.setDirectory(dir);
    if (file != null)
      dialog.setFile(file);
    // The AWT file dialog is modal, so this returns only once the user closes it.
    dialog.setVisible(true);
    // No file means the user cancelled.
    if (dialog.getFile() == null)
      throw new UserCancelException();
    return new java.io.File(dialog.getDirectory(), dialog.getFile()).getPath();
  }
}
