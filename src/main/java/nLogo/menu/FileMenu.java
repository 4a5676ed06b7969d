/*
 * Builds the File menu and turns each chosen command into an action: opening or saving a model,
 * raising import, export and applet-saving events, printing the selected card, or quitting. The
 * one shared state is modelPath. It sets the directory every file dialog starts in and the file
 * Save writes to. Opening goes through openFromPath (a file on disk) or openFromURL (a resource of
 * the program), and both pass the text to openFromSource, which runs ModelLoader.load, under a
 * modal progress dialog when asked. Commands that would replace or end the model first pass
 * okToDiscard.
 */
package nLogo.menu;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import nLogo.awt.FileDialog;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.Menu;
import nLogo.awt.ModalProgressTask;
import nLogo.awt.OptionDialog;
import nLogo.awt.PrinterManager;
import nLogo.event.AboutToQuitEvent;
import nLogo.event.ExportPlotEvent;
import nLogo.event.ExportPlotEventRaiser;
import nLogo.event.ExportWorldEvent;
import nLogo.event.ImportWorldEvent;
import nLogo.event.ModelSavedEvent;
import nLogo.event.OpenFileEvent;
import nLogo.event.OpenFileEventHandler;
import nLogo.event.SaveWebEvent;
import nLogo.util.Exceptions;
import nLogo.util.FileIO;
import nLogo.util.UserCancelException;
import nLogo.window.DirtyMonitor;
import nLogo.window.ModelLoader;
import nLogo.window.sampledialog.ExamplesDialog;

/**
 * The File menu: opening and saving models, importing and exporting, printing and quitting.
 */
public class FileMenu extends Menu implements OpenFileEventHandler, ExportPlotEventRaiser {
  /** the file the model was read from or last saved to; null for a new model */
  private String modelPath = null;

  /**
   * The second string of each item is the command menuSelection compares against, so the two must
   * change together; the third is a KeyEvent key code, or -1 where the item has none, and "-"
   * items separate groups.
   */
  public FileMenu(boolean isApp) {
    super(isApp);
    menuName("File");
    addMenuItem("New", "New", KeyEvent.VK_N);
    addMenuItem("Open...", "Open", KeyEvent.VK_O);
    addMenuItem("Models Library...", "Models Library", KeyEvent.VK_M);
    addMenuItem("-", "-", -1);
    addMenuItem("Save", "Save", KeyEvent.VK_S);
    addMenuItem("Save As...", "Save As", -1);
    addMenuItem("Save as Applet...", "Save as Applet", -1);
    addMenuItem("-", "-", -1);
    addMenuItem("Import World...", "Import World", -1);
    addMenuItem("Export World...", "Export World", -1);
    addMenuItem("Export Plot...", "Export Plot", -1);
    addMenuItem("Export All Plots...", "Export All Plots", -1);
    addMenuItem("-", "-", -1);
    addMenuItem("Print...", "Print", KeyEvent.VK_P);
    // Quit exists only in the application, so as an applet this menu never sends "Quit".
    if (isApp) {
      addMenuItem("-", "-", -1);
      addMenuItem("Quit", "Quit", KeyEvent.VK_Q);
    }
  }

  /**
   * Any file dialog may throw UserCancelException, which skips the rest of the command and goes to
   * Exceptions.ignore; read and write failures go to Exceptions.handle instead.
   */
  public void menuSelection(String command) {
    try {
      if (command.equals("New")) {
        // The built-in resource is opened with noFile, which clears modelPath, so the first Save
        // of a new model asks for a file.
        if (okToDiscard())
          openFromURL("/system/NewModel.txt");
      }
      else if (command.equals("Open")) {
        if (okToDiscard())
          openFromPath(ask("Open", java.awt.FileDialog.LOAD, null));
      }
      else if (command.equals("Models Library")) {
        if (okToDiscard()) {
          String source = ExamplesDialog.open(InterfaceUtils.getFrame(this));
          openFromSource(source, ExamplesDialog.modelName, "Loading...", true, true);
        }
      }
      else if (command.equals("Save")) {
        // A model with a path is written back to it without a dialog; one without a path asks,
        // suggesting "untitled.nlogo".
        save(modelPath != null ? modelPath : ask("Save", java.awt.FileDialog.SAVE, "untitled.nlogo"));
      }
      else if (command.equals("Save As")) {
        // The dialog opens in the current file's directory (see ask) with its name suggested.
        save(ask("Save As", java.awt.FileDialog.SAVE, modelPath == null ? "untitled.nlogo"
                 : new File(modelPath).getName()));
      }
      else if (command.equals("Save as Applet")) {
        // The applet page is built from a saved file. With no path the model is saved first, and
        // save sets modelPath so the lines below can use it; cancelling that dialog throws and
        // skips them.
        if (modelPath == null)
          save(ask("Save", java.awt.FileDialog.SAVE, "untitled.nlogo"));
        // Only a trailing ".nlogo" is replaced: "ants.nlogo" suggests "ants.html", while
        // "ants.txt" suggests "ants.txt.html".
        String html = ask("Save as Applet", java.awt.FileDialog.SAVE,
                          new File(modelPath).getName().replaceAll("\\.nlogo$", "") + ".html");
        new SaveWebEvent(this, new File(modelPath).getName(), new File(modelPath).getName(),
                         html).raise();
      }
      else if (command.equals("Import World"))
        new ImportWorldEvent(this, ask("Import World", java.awt.FileDialog.LOAD, null)).raise();
      else if (command.equals("Export World"))
        new ExportWorldEvent(this, ask("Export World", java.awt.FileDialog.SAVE, "world.csv")).raise();
      else if (command.equals("Export Plot"))
        new ExportPlotEvent(this, 2, null, ask("Export Plot", java.awt.FileDialog.SAVE, "plot.csv"))
          .raise();
      else if (command.equals("Export All Plots"))
        new ExportPlotEvent(this, 1, null, ask("Export All Plots", java.awt.FileDialog.SAVE, "plots.csv"))
          .raise();
      else if (command.equals("Print"))
        PrinterManager.print(((nLogo.awt.CardStack) ModelLoader.find(this, nLogo.awt.CardStack.class))
                             .getSelectedComponent());
      else if (command.equals("Quit")) {
        if (okToDiscard()) {
          // The event is raised before System.exit so its handlers run while the program is still
          // up.
          new AboutToQuitEvent(this).raise();
          System.exit(0);
        }
      }
    }
    catch (UserCancelException ex) {
      Exceptions.ignore(ex);
    }
    catch (IOException ex) {
      Exceptions.handle(ex);
    }
  }

  private String ask(String title, int mode, String file) throws UserCancelException {
    // With no model path the directory is null, and the dialog picks its own starting place.
    String dir = modelPath == null ? null : new File(modelPath).getAbsoluteFile().getParent();
    return FileDialog.show(InterfaceUtils.getFrame(this), title, mode, dir, file);
  }

  /**
   * With changes unsaved, asks whether to go on without them.
   */
  private boolean okToDiscard() {
    // Gives true at once when DirtyMonitor reports no changes; otherwise only the first button,
    // "Discard" (index 0), gives true, and any other answer gives false.
    return !DirtyMonitor.dirty()
      || OptionDialog.show(InterfaceUtils.getFrame(this), "Unsaved Changes",
                           "The model has changes that have not been saved. Discard them?",
                           new String[] { "Discard", "Cancel" }) == 0;
  }

  /**
   * A path is a file, or else a resource of the program, such as /system/oldmodel.txt.
   */
  public void handleOpenFileEvent(OpenFileEvent e) {
    try {
      // A file on disk wins over a resource of the same path.
      if (new File(e.path()).exists())
        openFromPath(e.path());
      else if (FileMenu.class.getResource(e.path()) != null)
        openFromURL(e.path());
      else {
        // a file that isn't there: the user is told, and a new model is opened
        OptionDialog.show(InterfaceUtils.getFrame(this), "Open",
                          "The file " + e.path() + " was not found.", new String[] { "OK" });
        // After the user is told, a new model takes the place of the file that was not found.
        openFromURL("/system/NewModel.txt");
      }
    }
    catch (UserCancelException ex) {
      Exceptions.ignore(ex);
    }
    catch (IOException ex) {
      Exceptions.handle(ex);
    }
  }

  private void openFromPath(String path) throws UserCancelException, IOException {
    String source = FileIO.file2String(path);
    // a file that is no model leaves the open model and its path as they were
    if (nLogo.filter.SLTFilter.parseString(source) == null) {
      OptionDialog.show(InterfaceUtils.getFrame(this), "Open", path + " is not a model file.",
                        new String[] { "OK" });
      return;
    }
    // Set only after the text parses, and openFromSource is called with noFile false, so the path
    // survives into the load.
    modelPath = path;
    openFromSource(source, path, "Loading...", false, true);
  }

  /**
   * Opens a model that is a resource of the program: it has no file of its own.
   */
  public void openFromURL(String resource) throws UserCancelException, IOException {
    // The resource names used start with "/", which makes them absolute on the class path.
    InputStream in = FileMenu.class.getResourceAsStream(resource);
    if (in == null)
      throw new IOException("no such model: " + resource);
    String source = nLogo.util.File.inputStream2String(in);
    // noFile true: a model from a resource keeps no path, so Save asks for a file.
    openFromSource(source, null, "Loading...", true, true);
  }

  /**
   * Loads the model's text; name titles it. With noFile the model keeps no path to save to;
   * with showProgress a dialog shows the message while it loads.
   */
  public void openFromSource(final String source, final String name, String progressMessage,
                             boolean noFile, boolean showProgress)
      throws UserCancelException {
    // Cleared before loading, so dialogs and Save no longer point at the model being replaced.
    if (noFile)
      modelPath = null;
    // The load is wrapped so it can run either under ModalProgressTask or directly; name and
    // source are final so the inner class can read them.
    Runnable load = new Runnable() {
        public void run() {
          ModelLoader.load(FileMenu.this, name, source);
        }
      };
    // The progress dialog is used only in the application and only when asked; otherwise the model
    // loads on the calling thread before this method returns.
    if (showProgress && InterfaceUtils.isApp())
      new ModalProgressTask(InterfaceUtils.getFrame(this), load, progressMessage);
    else
      load.run();
  }

  /**
   * Writes the model to the file, which becomes the model's path.
   */
  public void save(String path) throws IOException {
    // The file is written first: if writeFile throws, modelPath and the saved event are left as
    // they were.
    FileIO.writeFile(path, ModelLoader.save(this));
    modelPath = path;
    // Raised after modelPath changes, so handlers see the new path as the model's file.
    new ModelSavedEvent(this, path).raise();
  }
}
