/*
 * GUIEngine extends Engine with a windowed front end: it holds the frame, the graphics widget and
 * window, a graph manager and a periodic updater, and acts as a node in an event link tree whose
 * parent is the frame. Events from widgets about jobs, exports, imports, loading, quitting, shapes
 * and HubNet arrive through its handler methods. Most handlers pass the work to the job, file,
 * graph or HubNet managers, which are not declared here and so come from the superclass. In the
 * other direction it raises events for output, clearing output, removed jobs, patch creation and
 * runtime errors. Each display update requires both the painter's display flag and the control
 * strip's display switch to be on.
 */
package nLogo.window;

import java.awt.Frame;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import nLogo.agent.Agent;
import nLogo.agent.Dump;
import nLogo.agent.Observer;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.ModalProgressTask;
import nLogo.awt.OptionDialog;
import nLogo.command.HaltException;
import nLogo.command.Instruction;
import nLogo.compiler.CompilerError;
import nLogo.event.AboutToQuitEvent;
import nLogo.event.AboutToQuitEventHandler;
import nLogo.event.AddJobEvent;
import nLogo.event.AddJobEventHandler;
import nLogo.event.AfterLoadEvent;
import nLogo.event.AfterLoadEventHandler;
import nLogo.event.BenchmarkEventRaiser;
import nLogo.event.CompileLotsEventRaiser;
import nLogo.event.CreatePatchesEvent;
import nLogo.event.CreatePatchesEventRaiser;
import nLogo.event.CreateShapeEvent;
import nLogo.event.CreateShapeEventHandler;
import nLogo.event.EventLinkComponent;
import nLogo.event.EventLinkContainer;
import nLogo.event.ExportBehaviorsEvent;
import nLogo.event.ExportBehaviorsEventHandler;
import nLogo.event.ExportOutputEventRaiser;
import nLogo.event.ExportPlotEvent;
import nLogo.event.ExportPlotEventHandler;
import nLogo.event.ExportPlotEventRaiser;
import nLogo.event.ExportWorldEvent;
import nLogo.event.ExportWorldEventHandler;
import nLogo.event.HubNetControlCenterEvent;
import nLogo.event.HubNetControlCenterEventHandler;
import nLogo.event.HubNetShowCCOptionEventRaiser;
import nLogo.event.ImportWorldEvent;
import nLogo.event.ImportWorldEventHandler;
import nLogo.event.InspectAgentEventRaiser;
import nLogo.event.JobRemovedEvent;
import nLogo.event.JobRemovedEventRaiser;
import nLogo.event.JobStoppingEvent;
import nLogo.event.JobStoppingEventHandler;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.event.NLEUserEvent;
import nLogo.event.NLEUserEventHandler;
import nLogo.event.NLEUserEventRaiser;
import nLogo.event.OutputClearEvent;
import nLogo.event.OutputClearEventRaiser;
import nLogo.event.OutputEvent;
import nLogo.event.OutputEventRaiser;
import nLogo.event.PeriodicUpdateEvent;
import nLogo.event.PeriodicUpdateEventHandler;
import nLogo.event.RemoveAllJobsEvent;
import nLogo.event.RemoveAllJobsEventHandler;
import nLogo.event.RemoveJobEvent;
import nLogo.event.RemoveJobEventHandler;
import nLogo.event.RuntimeErrorEvent;
import nLogo.event.RuntimeErrorEventRaiser;
import nLogo.nvm.Context;
import nLogo.nvm.JobOwner;
import nLogo.shapes.ShapeList;
import nLogo.shapes.editor.ShapesManagerInterface;
import nLogo.util.CSV;
import nLogo.util.Exceptions;
import nLogo.util.OutputObject;
import nLogo.util.Reflect;
import nLogo.window.graphing.GraphManager;
import nLogo.window.graphing.GraphWidget;

public class GUIEngine
    extends Engine
    implements EventLinkContainer, EventLinkComponent,
               InspectAgentEventRaiser, OutputEventRaiser,
               OutputClearEventRaiser, HubNetShowCCOptionEventRaiser,
               JobRemovedEventRaiser, ExportOutputEventRaiser,
               ExportPlotEventRaiser, RuntimeErrorEventRaiser,
               CreatePatchesEventRaiser, BenchmarkEventRaiser,
               CompileLotsEventRaiser,
               AboutToQuitEventHandler, AddJobEventHandler,
               CreateShapeEventHandler, RemoveJobEventHandler,
               RemoveAllJobsEventHandler, JobStoppingEventHandler,
               ExportWorldEventHandler, ImportWorldEventHandler,
               ExportPlotEventHandler, ExportBehaviorsEventHandler,
               LoadBeginEventHandler, AfterLoadEventHandler,
               HubNetControlCenterEventHandler,
               PeriodicUpdateEventHandler,
               NLEUserEventHandler {
  public boolean headless() { return false; }
  /**
   * The event source is cast to NLEUserEventRaiser, so a source of any other type throws
   * ClassCastException here.
   */
  public void handleNLEUserEvent(NLEUserEvent e) {
    ((NLEUserEventRaiser)e.getSource()).nle(this); }
  /**
   * Parent for every modal dialog and progress task shown here, and the object returned as the
   * link parent.
   */
  private final Frame frame;
  public Frame getFrame() { return frame; }
  public final GraphicsWindow graphicsWindow;
  public final GraphicsWidget graphicsWidget;
  final PeriodicUpdater periodicUpdater;
  public final boolean kioskMode;

  // link building stuff
  private final Vector linkComponents = new Vector();
  public Object getLinkParent() { return getFrame(); }
  public void addLinkComponent(Object c) { linkComponents.addElement(c); }
  /**
   * Copies the vector into a new array, so callers cannot change the registered list through the
   * result.
   */
  public Object[] getLinkComponents() {
    Object [] components = new Object[linkComponents.size()];
    for (int i = 0; i<linkComponents.size(); i++) {
      components[i] = linkComponents.elementAt(i);
    }
    return components;
  }

  // create patches stuff
  public void resizeWorld(int screenEdgeX, int screenEdgeY) {
    // The bounds are read before screenEdgeXAndY runs, so the patch size is fitted to the view as
    // it was. With both edges 0 each divisor is 1, and the patch size becomes the smaller of the
    // width and height.
    Rectangle oldBounds = graphicsWindow.getBounds();
    // The new patch size is the smaller of the two fits, so the new view fits within the current
    // view bounds. Example: a 400x300 view with screen edges 10 and 5 gives min(400/21, 300/11),
    // about 19.05.
    graphicsWindow.graphicsPainter.patchSizeNew
      (nLogo.util.StrictMath.min(oldBounds.width / (double)(2 * screenEdgeX + 1),
		      oldBounds.height / (double)(2 * screenEdgeY + 1)));
    graphicsWidget.screenEdgeXAndY(screenEdgeX, screenEdgeY);
  }
  public void repaintGraphics() { graphicsWindow.repaint(); }
  public void createPatchesNotify() {
    new CreatePatchesEvent(this).raise();
  }

  // display switch
  public boolean displaySwitchOn() { return graphicsWidget.controlStrip.displaySwitchOn(); }
  public void displaySwitchOn(boolean on) { graphicsWidget.controlStrip.displaySwitchOn(on); }

  // display on/off
  public boolean displayOn() { return graphicsWindow.graphicsPainter.displayOn(); }
  public void displayOn(boolean displayOn) {
    // Only the flag change holds the lock on graphicsWidget; updateDisplay(true) then runs outside
    // it to show the new state.
    synchronized(graphicsWidget) {
      graphicsWindow.graphicsPainter.displayOn(displayOn);
    }
    updateDisplay(true);
  }
  public boolean shapesOn() { return graphicsWindow.graphicsPainter.shapesOn(); }
  public boolean exactDraw() { return graphicsWindow.graphicsPainter.exactDraw(); }
  public boolean scalableTurtleSize() { return graphicsWindow.graphicsPainter.scalableTurtleSize(); }
  public void cleanUp(Agent agent) { graphicsWindow.graphicsPainter.cleanUp(agent); }
  public void updateDisplay(boolean mightBeOnAWTEventQueueThread) {
    // HubNet clients are updated only when a HubNet manager exists, computer HubNet is running and
    // both display flags are on. The local window also has to be showing.
    if(hubnetManager != null && computerHubNetRunning && displayOn() && displaySwitchOn()){
      hubnetManager.updateDisplay();        
    }
    if (displayOn() && displaySwitchOn() && graphicsWindow.isShowing())
      graphicsWindow.updateDisplay();
  }

  public static final boolean mustPaintOnAWTEventQueueThread = false;

  /**
   * Each periodic update gives the job manager a chance to run secondary jobs.
   */
  public void handlePeriodicUpdateEvent(PeriodicUpdateEvent e) { jobManager.timeToRunSecondaryJobs(); }
  public void halt() {
    // The halt runs behind a modal progress dialog so the user cannot act while jobs finish, then
    // the display is switched back on. Forever buttons are stopped too, so none runs again.
    foreverButtonStopped = true;
    new ModalProgressTask(getFrame(), new Runnable() {
      public final void run() {
	try {
	  jobManager.waitForFinishedJobs();
	  displayOn(true);
	}
	catch(RuntimeException ex) { Exceptions.handle(ex); }
      }
    }, "Halting...", true);
  }
  public void handleAfterLoadEvent(AfterLoadEvent e) {
    // A compile error in the startup commands is ignored, so loading a model without such a
    // procedure still succeeds.
    try { evaluator.evaluateCommands("startup",Observer.class,false); } catch(CompilerError error){Exceptions.ignore(error);}
  }
  public void ownerFinished(JobOwner owner) { new JobRemovedEvent(this, owner).raise(); }
  /**
   * A primary owner with a procedure gets a job. A primary owner without one is reported as
   * removed at once, so listeners see it end without running. A secondary owner is always added as
   * a secondary job.
   */
  public void handleAddJobEvent(AddJobEvent e) {
    JobOwner owner = (JobOwner)e.getSource();
    if(owner.ownsPrimaryJobs()) {
      if (owner.procedure() != null) { jobManager.addJob(owner);}
      else { new JobRemovedEvent(this, owner).raise(); }}
    else {
      jobManager.addSecondaryJob(owner);}}
  /**
   * Primary owners block until their jobs finish; secondary owners have their secondary jobs
   * finished instead.
   */
  public void handleRemoveJobEvent(RemoveJobEvent e) {
    JobOwner owner = (JobOwner)e.getSource();
    if(owner.ownsPrimaryJobs()) { jobManager.waitForFinishedJobs(owner); }
    else { jobManager.finishSecondaryJobs(owner); }}
  public void handleJobStoppingEvent(JobStoppingEvent e) {
    JobOwner owner = (JobOwner)e.getSource();
      jobManager.stoppingJobs(owner);
  }
  public void handleRemoveAllJobsEvent(RemoveAllJobsEvent e) {
    // Primary jobs are waited on before secondary ones.
    jobManager.waitForFinishedJobs();
    jobManager.waitForFinishedSecondaryJobs(); }
  public void clearOutput() { new OutputClearEvent(this).raise(); }
  public void outputObject(Object object, Object owner, boolean addNewline) {
    // output goes to the terminal unless a file is being written to
    OutputObject oo = new OutputObject(addNewline, false);
    // Agent owners get their printed form as a caption; any other owner leaves the caption unset.
    if(owner instanceof Agent) oo.caption(Dump.logoObject(owner));
    oo.message(Dump.logoObject(object));
    if(fileManager.writingToTerminal()) new OutputEvent(this, oo, false).raise();
    else fileManager.writeOutputObject(oo);
  }

  // event handling methods
  public void handleImportWorldEvent(ImportWorldEvent e) {
    try {
      // An IOException is passed to Exceptions.handle and does not reach whoever raised the event.
      importWorld(e.getFilename());
    }
    catch (IOException ex) { Exceptions.handle(ex); }
  }
  public void handleExportPlotEvent(ExportPlotEvent e) {
    // A value of 1 exports every graph; any other value exports a single graph, taken from the
    // event or chosen by the user.
    switch (e.getWhichGraphs()) {
    case 1:
      // This check counts every graph name, including one named "Behavior Plot", which
      // choosePlotName leaves out.
      if (graphManager.getGraphNames().length == 0) {
	String message = "There are no plots to export.";
	String[] options = new String[] {"OK"};
	OptionDialog.show(getFrame(), "Export Plot", message, options);
      } else {
	export(new Exporter(e.getFilename()) {
	    void export(PrintWriter writer) throws IOException {
	      // The file gets a "plots" header and the model settings, then each graph followed by a
	      // blank line.
	      exportHeader(writer, "plots", "");
	      exportInterfaceGlobals(writer);
	      String[] graphNames = graphManager.getGraphNames();
	      for (int i = 0; i < graphNames.length; i++) {
		graphManager.getGraph(graphNames[i]).export(writer);
		writer.println();
	      }
	    }
	  });
      }
      break;
    default:
      GraphWidget graph = e.getGraph();
      // With no graph in the event the user picks one. Cancel, or a model with no plots, leaves
      // graph null, and nothing is exported.
      if (graph == null) {
	String plotName = choosePlotName(graphManager.getGraphNames(), getFrame());
	if (plotName != null)
	  graph = graphManager.getGraph(plotName);
      }
      if (graph != null) {
	final GraphWidget graph2 = graph;
	export(new Exporter(e.getFilename()) {
	    void export(PrintWriter writer) {
	      exportHeader(writer, "plot", "");
	      // The model settings section is written only when the graph asks for it.
	      if (graph2.includeInterfaceGlobalsInExport()) {
		exportInterfaceGlobals(writer);
	      }
	      graph2.export(writer);
	    }
	  });
      }
      break;
    }
  }
  public void handleExportWorldEvent(final ExportWorldEvent e) {
    // The export runs behind a modal "Exporting..." progress dialog, and I/O failures are handled
    // inside the task.
    new ModalProgressTask(getFrame(), new Runnable() {
	public final void run() {
	  try { exportWorld(e.getFilename()); }
	  catch(IOException ex) { Exceptions.handle(ex); }
	}
      }, "Exporting...");
  }

  public void handleExportBehaviorsEvent(final ExportBehaviorsEvent e) {
    export(new Exporter(e.getFilename()) {
        void export(PrintWriter writer) throws IOException {
          // The extra header text puts the behavior code inside double quotes; the collected data
          // follows as one println.
          exportHeader(writer, "BehaviorSpace", "behavior reporter = \"" + e.getBehaviorCode() + "\"");
          writer.println(e.getData());
        }
    });
  }

  /**
   * Writes a MODEL SETTINGS section made of a header, a row of interface global names, a row of
   * their current observer values in the same order, and a blank line.
   */
  final void exportInterfaceGlobals(PrintWriter writer) {
    writer.println(CSV.header("MODEL SETTINGS"));
    Vector widgets = world.model().interfaceGlobals;
    writer.println(CSV.variableNameRow(widgets));
    Object[] values = new Object[widgets.size()];
    int i=0;
    // i moves forward with the enumeration, so values[i] always matches the i-th name in the names
    // row.
    for (Enumeration e = widgets.elements(); e.hasMoreElements(); i++) {
      values[i] = world.getObserverVariableByName((String)e.nextElement());
    }
    writer.println(CSV.dataRow(values));
    writer.println();
  }

  static String choosePlotName(String[] rawPlotNames, Frame frame) {
      // Slot 0 holds "Cancel" and j counts the filled slots. For raw names {"A", "Behavior Plot"}
      // the loop copies only "A" and stops with j at 2.
      String[] plotNames = new String[rawPlotNames.length + 1];
      plotNames[0] = "Cancel";
      int j = 1;
      for(int i=0;i<rawPlotNames.length;i++){
	// A BehaviorPlot is not a real plot so don't give it to a user for these purposes.
	if(!rawPlotNames[i].equals("Behavior Plot")){
	  plotNames[j] = rawPlotNames[i];
	  j++;
	}
      }
      // j still at 1 means every raw name was "Behavior Plot", or there were none.
      if (j == 1) {
          String message = "There are no plots to export.";
          String[] options = new String[] {"OK"};
          OptionDialog.show(frame, "Export Plot", message, options);
          return null;
      }
      String message = "Which plot would you like to export?";
      int plotnum = OptionDialog.show
	  (frame, "Export Plot", message, plotNames, 300, true, true);
      // Any index below 1, including the Cancel slot, returns null; otherwise the chosen name
      // comes from the same array shown in the dialog.
      if (plotnum < 1) return null;
      return plotNames[plotnum];
  }

  // create shape stuff
  public ShapesManagerInterface shapesManager;
  /**
   * The editor class is loaded by name, with this engine as its only constructor argument, behind
   * a progress dialog. If creation fails the field stays null, init is skipped, and the next event
   * tries again.
   */
  public void handleCreateShapeEvent(CreateShapeEvent e) {
    if (shapesManager == null) {
      Runnable r = new Runnable() {
        public final void run() {
          try {
        InterfaceUtils.setSystemLookAndFeel();
		shapesManager =
		    (ShapesManagerInterface)Reflect.newInstance
		    ("nLogo.shapes.editor.ShapesManager",
		     new Class[] { GUIEngine.class },
		     new Object[] { GUIEngine.this });
          }
          catch(RuntimeException ex) {
              Exceptions.handle(ex); }
        }
      };
      new ModalProgressTask(getFrame(), r, "Loading shapes editor...");
    }
    if(shapesManager!=null){shapesManager.init();}
  }

  // error handling stuff
  public void runtimeError(Object owner, Context context,
			   Instruction instruction, Exception ex) {
    try {
      // A halt with haltAll set stops everything. Otherwise the display is switched back on,
      // except when the owner is a monitor.
      if ((ex instanceof HaltException) && ((HaltException)ex).haltAll)
	halt();
      else if (!(owner instanceof MonitorWidget)) displayOn(true);
      // A button whose job ends on an error or a halt is turned off, so a forever button does not
      // run the job again.
      if (owner instanceof ButtonWidget) ((ButtonWidget)owner).foreverOn(false);
    }
    catch(RuntimeException e) { Exceptions.handle(e); }
    try {
      // The error event is raised only for job owners, and never for halts.
      if (owner instanceof JobOwner && !(ex instanceof HaltException)) {
	int[] posAndLength = instruction.getPositionAndLength();
	Object sourceOwner = instruction.owner();
	// When the instruction belongs to another instruction, that outer instruction's position and
	// owner are used instead. Only one level is followed.
	if (sourceOwner instanceof Instruction) {
	  posAndLength = ((Instruction)sourceOwner).getPositionAndLength();
	  sourceOwner = ((Instruction)sourceOwner).owner();
	}
	// With no known position the event gets position -1 and length 0.
	if (posAndLength == null) posAndLength = new int[] {-1, 0};
	new RuntimeErrorEvent
	  (this, (JobOwner)owner, sourceOwner,
	   posAndLength[0], posAndLength[1]).raise();
      }
    } catch(RuntimeException e) { Exceptions.handle(e); }
    try {
      // Monitors and halts get no error dialog.
      if (!(owner instanceof MonitorWidget) && !(ex instanceof HaltException))
	RuntimeErrorDialog.show("Runtime Error", context, instruction, ex);
    } catch(RuntimeException e) { Exceptions.handle(e); }
  }
  public void handleLoadBeginEvent(LoadBeginEvent e) {
    // The new model name is recorded, and any HubNet connections are dropped before the model
    // loads.
    modelName = e.modelName();
    if(hubnetManager != null && hubnetManager.connectionsExist()){
      hubnetManager.disconnect();
    }
  }

  public void handleAboutToQuitEvent(AboutToQuitEvent e) {
    if (hubnetManager != null && hubnetManager.connectionsExist()) {
      hubnetManager.disconnect();
    }
    // The job manager is stopped explicitly only on Windows with an IBM Java runtime whose version
    // starts with 1.1.
    if (System.getProperty("os.name").startsWith("Windows") &&
        System.getProperty("java.vendor").startsWith("IBM") &&
        System.getProperty("java.version").startsWith("1.1"))
      jobManager.stop(); }

  public void handleHubNetControlCenterEvent(HubNetControlCenterEvent e) {
    // Without a HubNet manager the event does nothing.
    if (hubnetManager != null) {
      hubnetManager.showControlCenter();
    }
  }

  public GUIEngine(boolean kioskMode, Frame frame) {
    this.kioskMode = kioskMode;
    this.frame = frame;
    shapeList = new ShapeList(false);
    graphicsWidget = new GraphicsWidget(this);
    // The window is taken from the widget, so the widget has to be built first.
    graphicsWindow = graphicsWidget.graphicsWindow;
    graphManager = new GraphManager();
    periodicUpdater = new PeriodicUpdater(this);
    addLinkComponent(periodicUpdater);
    // The updater is started last, after the graphics and graph manager fields are set.
    periodicUpdater.running(true);
  }
}
