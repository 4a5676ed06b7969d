package nLogo.window;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import nLogo.agent.Agent;
import nLogo.agent.Dump;
import nLogo.agent.World;
import nLogo.command.Instruction;
import nLogo.hubnet.HubNetInterface;
import nLogo.nvm.Context;
import nLogo.nvm.Evaluator;
import nLogo.nvm.JobManager;
import nLogo.nvm.JobOwner;
import nLogo.shapes.ShapeList;
import nLogo.util.CSV;
import nLogo.util.Exceptions;
import nLogo.util.OutputObject;
import nLogo.util.Properties;
import nLogo.util.Reflect;
import nLogo.window.graphing.GraphManager;

/**
 * Runs a model without a window: the world, the job manager that runs the code, the evaluator
 * that compiles and runs snippets, and the file the code writes to. Output goes to the
 * terminal. GUIEngine adds the window.
 */
public class Engine {
  public final World world;
  public final JobManager jobManager;
  public final Evaluator evaluator;
  public final FileManager fileManager;
  public ShapeList shapeList;
  /** the path of the model, or null for a new one */
  public String modelName = null;
  /** held while code is compiled */
  public final Object compilerLock = new Object();
  /** the plots; a window's engine has them */
  public GraphManager graphManager = null;
  public HubNetInterface hubnetManager = null;
  public boolean computerHubNetRunning = false;
  /** set when a forever button's code stops it, or a halt all of them; BehaviorSpace reads it */
  public boolean foreverButtonStopped = false;

  public Engine() {
    // The world is made first, and the file manager before the evaluator, in this order.
    world = new World(this);
    shapeList = new ShapeList(true);
    fileManager = new FileManager(this);
    evaluator = new Evaluator(this);
    // The job manager gets this engine before its thread starts, and is a daemon so it never keeps
    // the program running by itself.
    jobManager = new JobManager();
    jobManager.nle(this);
    jobManager.setDaemon(true);
    jobManager.start();
  }

  /**
   * This engine has no window, so it has no frame either.
   */
  public boolean headless() {
    return true;
  }

  public Frame getFrame() {
    return null;
  }

  /**
   * Made when the hubnet primitives first ask for it.
   */
  public HubNetInterface getHubNetManager() {
    // Loaded by name through reflection, so the hubnet classes are needed only once the primitives
    // ask. After that, the same manager is returned.
    if (hubnetManager == null)
      hubnetManager = (HubNetInterface) Reflect.newInstance
        ("nLogo.hubnet.HubNetManager", new Class[] { Engine.class }, new Object[] { this });
    return hubnetManager;
  }

  /// what the world and the jobs tell a window, which this engine has not

  public void createPatchesNotify() {
  }

  public boolean shapesOn() {
    return true;
  }

  public boolean exactDraw() {
    return false;
  }

  public boolean scalableTurtleSize() {
    return true;
  }

  public void cleanUp(Agent agent) {
  }

  public void updateDisplay(boolean mightBeOnAWTEventQueueThread) {
  }

  public void displayOn(boolean displayOn) {
  }

  /**
   * Compiling turns the display back on.
   */
  public void graphicsOn(boolean on) {
    displayOn(on);
  }

  public void ownerFinished(JobOwner owner) {
  }

  public void clearOutput() {
  }

  public void outputObject(Object object, Object owner, boolean addNewline) {
    OutputObject oo = new OutputObject(addNewline, false);
    if (owner instanceof Agent)
      oo.caption(Dump.logoObject(owner));
    oo.message(Dump.logoObject(object));
    // Output goes to the file only while one is open for writing or appending; otherwise it is
    // printed.
    if (fileManager.writingToTerminal())
      System.out.print(oo);
    else
      fileManager.writeOutputObject(oo);
  }

  public void runtimeError(Object owner, Context context, Instruction instruction, Exception ex) {
    // Without a window, a runtime error is only printed to standard error.
    System.err.println("Runtime error in " + instruction.displayName() + ": " + ex.getMessage());
  }

  /// import and export

  public void importWorld(String filename) throws IOException {
    // A name without a directory is read from the model's directory. The reader is closed even
    // when the import throws.
    BufferedReader reader = new BufferedReader(new FileReader(fileManager.attachPrefix(filename)));
    try {
      world.importWorld(reader);
    }
    finally {
      reader.close();
    }
  }

  public void exportWorld(String filename) throws IOException {
    exportTo(new Exporter(filename) {
        void export(PrintWriter writer) throws IOException {
          exportHeader(writer, "world", "");
          world.export(writer);
        }
      });
  }

  /**
   * Errors are handed to Exceptions.handle, not thrown to the caller.
   */
  void export(Exporter exporter) {
    try {
      exportTo(exporter);
    }
    catch (IOException ex) {
      Exceptions.handle(ex);
    }
  }

  private void exportTo(Exporter exporter) throws IOException {
    // FileWriter replaces any file already at this name. The writer is closed whether or not the
    // export throws.
    PrintWriter writer = new PrintWriter(new FileWriter(exporter.filename));
    try {
      exporter.export(writer);
    }
    finally {
      writer.close();
    }
  }

  /**
   * What the file holds, the model it came from and when, and a line about the export.
   */
  final void exportHeader(PrintWriter writer, String type, String extra) {
    // Four CSV lines, then a blank line: the export type with the program version, the model's
    // name, the time, and the caller's extra line.
    writer.println(CSV.data("export-" + type + " data (" + Properties.version() + ")"));
    writer.println(CSV.data(makeModelNameForDisplay(modelName)));
    writer.println(CSV.data(new Date().toString()));
    writer.println(CSV.data(extra));
    writer.println();
  }

  /**
   * The model's file name without its directory and extension.
   */
  public static String makeModelNameForDisplay(String path) {
    if (path == null)
      return "(new model)";
    String name = new java.io.File(path).getName();
    int dot = name.lastIndexOf('.');
    // Only the last extension goes: "ants.nlogo" gives "ants", "a.b.nlogo" gives "a.b". A leading
    // dot is kept, so ".nlogo" stays ".nlogo".
    return dot > 0 ? name.substring(0, dot) : name;
  }
}
