package nLogo.window;

import java.io.IOException;

import nLogo.util.Exceptions;
import nLogo.util.File;
import nLogo.util.OutputObject;

/**
 * The file the model's code has opened, if any. Names without a directory are taken to be in
 * the directory of the model.
 */
public final class FileManager {
  private final Engine nle;
  private File file;

  FileManager(Engine nle) {
    this.nle = nle;
  }

  public String attachPrefix(String filename) {
    // Absolute names, and every name while the model has no path, are used as given.
    if (new java.io.File(filename).isAbsolute() || nle.modelName == null)
      return filename;
    // For a model at /m/ants.nlogo, "out.txt" becomes /m/out.txt.
    return new java.io.File(new java.io.File(nle.modelName).getAbsoluteFile().getParentFile(),
                            filename).getPath();
  }

  /**
   * Closes the file open before, then opens this one: mode 1 reads, 2 writes, 3 appends.
   */
  public void openFile(String filename, int mode) throws IOException {
    if (file != null)
      file.close(true);
    // Cleared before the open, so an open that fails leaves no file, not the one just closed.
    file = null;
    File newFile = new File(attachPrefix(filename));
    newFile.open(mode);
    file = newFile;
  }

  /**
   * Output goes to the terminal unless a file is open for writing.
   */
  public boolean writingToTerminal() {
    // A file open only for reading takes no output.
    return file == null || file.getMode() == File.FILE_READ;
  }

  public void writeOutputObject(OutputObject oo) {
    try {
      // Called only while a file is open for writing. Flushing after each output puts it in the
      // file at once.
      file.print(oo.toString());
      file.getPrintWriter().flush();
    }
    catch (IOException ex) {
      Exceptions.handle(ex);
    }
  }
}
