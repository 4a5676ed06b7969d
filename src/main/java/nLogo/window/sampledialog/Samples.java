/*
 * Reads the models library from a "models" folder relative to the working directory.
 * scanForModels() rebuilds the static list depth first, each folder's entry ahead of its contents,
 * with top-level entries at depth 0 and ".nlogo" cut from model names. getModelPaths() walks the
 * same tree into relative paths, and findModelsBySubstring() filters those paths by name. Entries
 * are visited in sorted order, and a missing or unreadable folder counts as empty.
 */
package nLogo.window.sampledialog;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.filter.SLTFilter;
import nLogo.util.FileIO;
import nLogo.util.Utils;

/**
 * The models library: the models/ folder beside the program, its folders and .nlogo files. Each
 * model's snapshot is the .png file of the same name.
 */
public final class Samples {
  private static final String MODELS = "models";

  /** the library's entries, depth first */
  static Vector models = new Vector();

  static void scanForModels(Frame frame) {
    // A fresh vector on each scan keeps repeated scans from listing entries twice.
    models = new Vector();
    File[] top = files(new File(MODELS));
    for (int i = 0; i < top.length; i++)
      scan(top[i], 0);
  }

  private static void scan(File file, int depth) {
    try {
      if (file.isDirectory()) {
        // A folder gets its own entry, flagged true, before its children are scanned at depth + 1.
        models.addElement(new ModelInfo(depth, file.getName(), file.getPath(),
                                        file.toURI().toURL(), true));
        File[] children = files(file);
        for (int i = 0; i < children.length; i++)
          scan(children[i], depth + 1);
      }
      else if (file.getName().endsWith(".nlogo"))
        models.addElement(new ModelInfo(depth, file.getName().substring
                                          (0, file.getName().length() - 6),
                                        file.getPath(), file.toURI().toURL(), false));
    }
    catch (MalformedURLException ex) {
      // A URL error drops that one entry and is handed to the exception handler, and scanning goes
      // on.
      nLogo.util.Exceptions.handle(ex);
    }
  }

  /**
   * The folders and models in a folder, by name.
   */
  private static File[] files(File dir) {
    File[] files = dir.listFiles();
    // listFiles() returns null when the path is not a directory or can't be read.
    if (files == null)
      return new File[0];
    // Files sort by File's pathname ordering, whose treatment of case depends on the platform.
    java.util.Arrays.sort(files);
    return files;
  }

  /**
   * The model's information section.
   */
  static String getInfoWindow(URL model) throws IOException {
    Hashtable sections = SLTFilter.parseString(Utils.url2String(model.toString()));
    // Null when the model's text doesn't parse into sections.
    return sections == null ? null : SLTFilter.parseInfo((Vector) sections.get("info"));
  }

  static String getImageURL(URL model) {
    String url = model.toString();
    // The URL must end in ".nlogo": ".../Fire.nlogo" becomes ".../Fire.png".
    return url.substring(0, url.length() - ".nlogo".length()) + ".png";
  }

  /**
   * Every folder (ending in /) and model, relative to the library.
   */
  public static String[] getModelPaths() {
    Vector paths = new Vector();
    // The prefix grows by one folder name at each level, giving paths such as "Sample
    // Models/Fire.nlogo".
    collectPaths(new File(MODELS), "", paths);
    String[] result = new String[paths.size()];
    paths.copyInto(result);
    return result;
  }

  private static void collectPaths(File dir, String prefix, Vector paths) {
    File[] files = files(dir);
    for (int i = 0; i < files.length; i++) {
      if (files[i].isDirectory()) {
        paths.addElement(prefix + files[i].getName() + "/");
        collectPaths(files[i], prefix + files[i].getName() + "/", paths);
      }
      else if (files[i].getName().endsWith(".nlogo"))
        paths.addElement(prefix + files[i].getName());
    }
  }

  /**
   * The models whose names hold the text, in any case, without .nlogo.
   */
  public static Vector findModelsBySubstring(String text) {
    Vector result = new Vector();
    String[] paths = getModelPaths();
    for (int i = 0; i < paths.length; i++) {
      String path = paths[i];
      if (!path.endsWith(".nlogo"))
        continue;
      // Only the file name after the last slash is matched, not its folders. The result keeps the
      // folder but drops the extension: "fire" matches "Sample Models/Fire.nlogo" and gives
      // "Sample Models/Fire", the form getModelSource() takes.
      String name = path.substring(path.lastIndexOf('/') + 1);
      if (name.toLowerCase().indexOf(text.toLowerCase()) != -1)
        result.addElement(path.substring(0, path.length() - ".nlogo".length()));
    }
    return result;
  }

  public static String getModelSource(String model) throws IOException {
    // The extension is added back here, so callers pass a path without it.
    return FileIO.file2String(MODELS + "/" + model + ".nlogo");
  }
}
