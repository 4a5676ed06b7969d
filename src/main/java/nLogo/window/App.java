/*
 * App is the top-level container of a desktop modelling application. main reads command-line
 * flags, builds the App (or a Mac subclass loaded by reflection) and runs startup inside a modal
 * progress task; init wires a GUIEngine, compiler manager, menus and four tabbed windows into a
 * CardStack, then loads a first model. After startup, App reacts to raised events such as load
 * begin and end, save, zoom, save-as-web, menu shortcuts, benchmark and compile-lots, keeping the
 * frame title and size current through smartPack, and it serves as the global exception handler.
 * Static fields carry state from main to the instance: the singleton app, the command-line model
 * path and the test-mode flags.
 */
package nLogo.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import nLogo.agent.Dump;
import nLogo.agent.LogoList;
import nLogo.agent.Observer;
import nLogo.awt.CardStack;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.MenuBar;
import nLogo.awt.MessageDialog;
import nLogo.awt.ModalProgressTask;
import nLogo.awt.OptionDialog;
import nLogo.awt.PrinterManager;
import nLogo.awt.Window;
import nLogo.command.LogoException;
import nLogo.compare.BehaviorSpace;
import nLogo.compiler.CompilerError;
import nLogo.event.AfterZoomEvent;
import nLogo.event.AfterZoomEventHandler;
import nLogo.event.BeforeLoadEvent;
import nLogo.event.BeforeLoadEventHandler;
import nLogo.event.BenchmarkEvent;
import nLogo.event.BenchmarkEventHandler;
import nLogo.event.CompileAllEvent;
import nLogo.event.CompileAllEventRaiser;
import nLogo.event.CompileLotsEvent;
import nLogo.event.CompileLotsEventHandler;
import nLogo.event.ErrorFixedEvent;
import nLogo.event.ErrorFixedEventHandler;
import nLogo.event.Event;
import nLogo.event.EventLinkContainer;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.event.LoadEndEvent;
import nLogo.event.LoadEndEventHandler;
import nLogo.event.MenuShortcutEvent;
import nLogo.event.MenuShortcutEventHandler;
import nLogo.event.MenuShortcutEventRaiser;
import nLogo.event.ModelSavedEvent;
import nLogo.event.ModelSavedEventHandler;
import nLogo.event.OpenFileEvent;
import nLogo.event.OpenFileEventRaiser;
import nLogo.event.SaveWebEvent;
import nLogo.event.SaveWebEventHandler;
import nLogo.menu.EditMenu;
import nLogo.menu.FileMenu;
import nLogo.menu.HelpMenu;
import nLogo.menu.ToolsMenu;
import nLogo.menu.WindowMenu;
import nLogo.menu.ZoomMenu;
import nLogo.util.Exceptions;
import nLogo.util.ExceptionsHandler;
import nLogo.util.FileIO;
import nLogo.util.Properties;
import nLogo.util.Reflect;
import nLogo.util.UserCancelException;
import nLogo.util.Utils;
import nLogo.window.error.ErrorTabItem;
import nLogo.window.error.ErrorView;
import nLogo.window.monitors.MonitorManager;
import nLogo.window.sampledialog.Samples;

/**
 * The handler interfaces let the event system deliver each listed event type to this single
 * instance, and EventLinkContainer exposes the objects registered through addLinkComponent so
 * events can reach them too.
 */
public class App
        extends Container
        implements ExceptionsHandler, EventLinkContainer,
        OpenFileEventRaiser, CompileAllEventRaiser,
        ModelSavedEventHandler, BeforeLoadEventHandler, LoadBeginEventHandler, LoadEndEventHandler,
        AfterZoomEventHandler,
        ErrorFixedEventHandler,
        SaveWebEventHandler,
        MenuShortcutEventHandler,
        BenchmarkEventHandler,
        CompileLotsEventHandler {
    /**
     * Set only by the --benchmarks flag; when true, main runs every benchmark with -1 iterations,
     * meaning each run repeats until its timing settles, before startup is marked done.
     */
    private static boolean benchmarksMode = false;


    /// model from command line

    private static String commandLineModel;


    /// "compile lots" test mode keeps recompiling while buttons are being pressed, to look for bugs caused by
    /// compilations at strange times

    static boolean compilingLots = false;


    /// global fields

    static App app;
    /**
     * Created in init; command, report and the model-testing methods all go through its evaluator
     * and world, so they need init to have run first.
     */
    private GUIEngine nle; // NetLogo Engine
    private ProceduresWindow procedures;
    /**
     * Tabs are added in a fixed order in init (0 Interface, 1 Information, 2 Procedures, 3
     * Errors), and handleErrorFixedEvent and selectTab depend on those indexes.
     */
    CardStack cardStack;
    /**
     * Holds either the plain or the Java2 variant, chosen in init from the VM version.
     */
    private InterfaceWindow intrface;
    private InfoWindow info;
    private ErrorView errorView;

    private MenuBar menubar;
    protected HelpMenu helpMenu;
    protected FileMenu fileMenu;
    protected ZoomMenu zoomMenu;
    /**
     * If non-null when startup finishes, main opens this path after setting startupDone.
     */
    protected String openFileOnStartup;
    /**
     * main sets this to true after any benchmarks have run and before opening openFileOnStartup.
     */
    protected boolean startupDone = false;


    /// for smartPack to work right

    private boolean wasAtPreferredSizeBeforeLoadBegan = false;
    /**
     * The frame's preferred size recorded after the last load finished; it stays null until the
     * first load ends, and handleBeforeLoadEvent treats null as being at preferred size.
     */
    private Dimension preferredSizeAtLoadEndTime;


    /// for linker to work right

    private final Vector linkComponents = new Vector();


    /**
     * RuntimeErrorDialog.init runs only after super.addNotify, so the component already has its
     * peer and parents; a RuntimeException goes to Exceptions.handle instead of escaping the AWT
     * call.
     */
    public void addNotify() {
        try {
            super.addNotify();
            RuntimeErrorDialog.init(this);
        } catch (RuntimeException ex) {
            Exceptions.handle(ex);
        }
    }

    /// initializing the app

    private final void loadDefaultModel() {
        // A --open path from the command line takes priority; otherwise the built-in new-model
        // resource is opened through the file menu. Every failure, a user cancel included, goes to
        // Exceptions.handle, so init still completes.
        try {
            if (commandLineModel != null)
                open(commandLineModel);
            else
                fileMenu.openFromURL("/system/NewModel.txt");
        } catch (UserCancelException ex) {
            Exceptions.handle(ex);
        } catch (IOException ex) {
            Exceptions.handle(ex);
        } catch (RuntimeException ex) {
            Exceptions.handle(ex);
        }
    }

    /// user interface initialization

    public void init() {
        // Filled in when the Window menu is created below and used afterwards to hand that menu
        // the card stack.
        WindowMenu windowmenu = null;
        setBackground(Color.white);
        setLayout(new BorderLayout());

        // Anonymous container whose insets override puts 8 pixels of padding on every side of the
        // menu bar and the helper components it holds.
        nLogo.awt.Container ioc = new nLogo.awt.Container() {
            public Insets insets() {
                return new Insets(8, 8, 8, 8);
            }
        };
        ioc.setLayout(new BorderLayout());

        // The engine receives the frame found by walking up from this component;
        // addLinkComponent(nle) lets linked events reach it, and the BehaviorSpace objects are
        // linked through the engine's own list rather than App's.
        nle = new GUIEngine(false, InterfaceUtils.getFrame(this));
        addLinkComponent(nle);
        CompilerManager compilerManager = new CompilerManager(nle);
        BehaviorSpace behaviorSpace = new BehaviorSpace(nle, compilerManager);
        nle.addLinkComponent(behaviorSpace);
        nle.addLinkComponent(behaviorSpace.setupFrame);
        nle.addLinkComponent(behaviorSpace.evalFrame);

        menubar = new MenuBar(InterfaceUtils.isApp());
        menubar.setBackground(Color.lightGray);

        // Adding these three to ioc places them in the component tree; BorderLayout lays out only
        // the last component added to a region, so of the three only MonitorManager takes the
        // CENTER space.
        ioc.add(new DirtyMonitor(), BorderLayout.CENTER);
        ioc.add(compilerManager, BorderLayout.CENTER);
        ioc.add(new MonitorManager(), BorderLayout.CENTER);
        // Each menu receives the app-mode flag; fileMenu and zoomMenu are kept in fields because
        // loadDefaultModel, openFromSource and handleSaveWebEvent call them later.
        menubar.add(fileMenu = new FileMenu(InterfaceUtils.isApp()));
        EditMenu editmenu;
        menubar.add(editmenu = new EditMenu(InterfaceUtils.isApp()));
        menubar.add(new ToolsMenu(InterfaceUtils.isApp()));
        menubar.add(zoomMenu = new ZoomMenu(InterfaceUtils.isApp()));
        menubar.add(windowmenu = new WindowMenu(InterfaceUtils.isApp()));
        menubar.add(helpMenu = new HelpMenu(InterfaceUtils.isApp()));

        ioc.add(menubar, BorderLayout.NORTH);

        // Only in app mode is the help menu registered as the menu bar's dedicated help menu.
        if (InterfaceUtils.isApp())
            menubar.menuBar().setHelpMenu(helpMenu.menu);

        // Java 1.1 VMs get the plain windows, newer VMs the Java2 ones
        if (System.getProperty("java.version").startsWith("1.1")) {
            intrface = new InterfaceWindow(nle);
            procedures = new ProceduresWindow();
            info = new InfoWindow();
            errorView = new ErrorView();
        } else {
            intrface = new InterfaceWindowJava2(nle);
            procedures = new ProceduresWindowJava2();
            info = new InfoWindowJava2();
            errorView = new ErrorView();
        }

        // The card stack fills the centre of App, with the menu container above it.
        cardStack = new CardStack();
        add(cardStack, BorderLayout.CENTER);
        add(ioc, BorderLayout.NORTH);
        // The Window menu needs the card stack so its items can switch tabs.
        windowmenu.setCardStack(cardStack);

        // The tabs must keep this order: handleErrorFixedEvent checks for index 3 as the Errors
        // tab, and selectTab callers pass these indexes. Three of the tabs get an error-tab object
        // as well.
        cardStack.addStackComponent( "Interface", intrface, new GraphicsErrorTab() );
        cardStack.addStackComponent( "Information", info );
        cardStack.addStackComponent( "Procedures", procedures, new ProcedureErrorTab() );
        cardStack.addStackComponent( "Errors", errorView, new ErrorTabItem() ) ;

        // The handler is installed before the default model loads, so any failure during that load
        // reaches handle() and can show a dialog.
        Exceptions.setHandler(this);
        loadDefaultModel();
    }

    /// command line arguments

    private static final void processCommandLineArguments(String[] args) {
        // Unknown arguments are ignored. --open takes the next argument only if one exists, the
        // last --open wins, and the path is made absolute against the working directory. --version
        // and --shortversion print and exit at once, so later arguments are never read; for
        // example "--open a.nlogo --version" sets the model path and then exits.
        for (int i = 0; i < args.length; i++)
            if (args[i].equals("--events"))
                Event.LOG_EVENTS = true;
            else if (args[i].equals("--benchmarks"))
                benchmarksMode = true;
            else if (args[i].equals("--open") && i + 1 < args.length) {
                i++;
                commandLineModel = (new File(args[i])).getAbsolutePath();
            } else if (args[i].equals("--version")) {
                System.out.println(Properties.version());
                System.exit(0);
            } else if (args[i].equals("--shortversion")) {
                System.out.println(Properties.versionNoRev());
                System.exit(0);
            }
    }

    public void handleBenchmarkEvent(BenchmarkEvent e) {
        // Each benchmark event gets its own new thread, so the code handling the event returns
        // without waiting for the runs.
        new BenchmarkThread(this, e, "App/Benchmark").start();
    }

    /// model testing modes

    final void compileAllModels() {
        // Sample paths are prefixed with "models/"; entries ending in '/' are directories, and any
        // path containing HUBNET in any letter case is skipped, so "models/Sample/HubNet
        // Foo.nlogo" is never opened. A model counts as FAILED when, after opening, it has no
        // procedures, so a model that really has none is also reported.
        String[] modelPaths = Samples.getModelPaths();
        for (int i = 0; i < modelPaths.length; i++) {
            String path = "models/" + modelPaths[i];
            // skip directories and HubNet models
            if (path.charAt(path.length() - 1) == '/'
                    || path.toUpperCase().indexOf("HUBNET") != -1
                            )
                continue;
            open(path);
            if (!nle.world.model().getProcedures().hasMoreElements())
                System.out.println("FAILED: " + path);
        }
    }

    /**
     * Uses the same path filters and failure test as compileAllModels; each model that did load is
     * printed as a Dump under a banner with its path.
     */
    final void dumpAllModels() {
        String[] modelPaths = Samples.getModelPaths();
        for (int i = 0; i < modelPaths.length; i++) {
            String path = "models/" + modelPaths[i];
            // skip directories and HubNet models
            if (path.charAt(path.length() - 1) == '/'
                    || path.toUpperCase().indexOf("HUBNET") != -1
                            )
                continue;
            open(path);
            if (!nle.world.model().getProcedures().hasMoreElements())
                System.out.println("FAILED: " + path);
            else {
                System.out.println();
                System.out.println();
                System.out.println("=============================");
                System.out.println("MODEL: " + path);
                System.out.println();
                System.out.println(Dump.model(nle.world.model()));
            }
        }
    }

    /**
     * Runs the fixed list in order; runBenchmark catches compiler errors, so one bad model does
     * not stop the ones after it.
     */
    final void runAllBenchmarks(int iterations) {
        runBenchmark("models/benchmarks/Ants Benchmark.nlogo", iterations);
        runBenchmark("models/benchmarks/Fire Benchmark.nlogo", iterations);
        runBenchmark("models/benchmarks/GasLab Benchmark.nlogo", iterations);
        runBenchmark("models/benchmarks/Termites Benchmark.nlogo", iterations);
        runBenchmark("models/benchmarks/Wolf Sheep Benchmark.nlogo", iterations);
        runBenchmark("models/benchmarks/WolfSheepShape Benchmark.nlogo", iterations);
        runBenchmark("models/benchmarks/CA1D Benchmark.nlogo", iterations);
        runBenchmark("models/benchmarks/Fire (Big) Benchmark.nlogo", iterations);
        System.out.println("done!");
    }

    /**
     * Only CompilerError is caught and passed to Exceptions.handle; runtime exceptions from a run
     * still reach the caller.
     */
    final void runBenchmark(String path, int iterations) {
        try {
            runBenchmark2(path, iterations);
        } catch (nLogo.compiler.CompilerError error) {
            Exceptions.handle(error);
        }
    }

    private final void runBenchmark2(String path, int iterations)
            throws nLogo.compiler.CompilerError {
        // The opened model must define a benchmark command and a result reporter that returns a
        // number of seconds, since both are evaluated by name below.
        open(path);
        {
            double average = 0;
            double displayOffAverage = 0.0d;

            DecimalFormat formatter = new DecimalFormat("0.00");
            DecimalFormat formatter4 = new DecimalFormat("0.0000");
            // Two passes: j == 0 times with display off, j == 1 with display on; averages are
            // printed for both and the display-on one is reported last.
            for (int j = 0; j < 2; j++) {
                command("set display? " + (j == 0 ? "false" : "true"));
                command("show \"display? = \" + display?");

                // Collecting garbage before each pass keeps the previous pass's leftovers from
                // being timed.
                System.gc();
                average = 0;
                LogoList results = new LogoList();
                // With iterations == -1 the loop has no limit and ends only at the convergence
                // break; otherwise it makes iterations + 1 runs and drops run 0 as a warm-up. For
                // example, iterations = 3 runs i = 0..3 and keeps 3 results, while iterations = 0
                // makes one run and keeps it.
                for (int i = 0; (iterations == -1) || (i < (iterations + 1)); i++) {
                    // the first run is a warm-up and is not counted
                    if (i == 1)
                        command("show \"that run was a warmup; ignoring\"");
                    command("benchmark");
                    // The cast fails with a ClassCastException if the result reporter returns
                    // anything other than a Number.
                    double result = ((Number) report("result")).doubleValue();
                    if ((i > 0) || (iterations == 0)) {
                        results.addElement(new Double(result));
                        // the average is recalculated from all results every time
                        double total = 0;
                        for (int k = 0; k < results.size(); k++) {
                            double value = (double) ((Double) results.elementAt(k)).doubleValue();
                            total += value;
                        }
                        average = total / (double) results.size();

                        // In the adaptive mode the spread is the population standard deviation
                        // (dividing by n), and the runs needed are ceil((1.65·sd /
                        // (0.005·mean))²); for example a mean of 10 with sd 0.2 gives (0.33 /
                        // 0.05)² = 43.56, so 44 runs.
                        if ((iterations == -1) && (results.size() >= 2)) {
                            double squareOfDifference = 0;
                            for (int k = 0; k < results.size(); k++) {
                                double value = (double) ((Double) results.elementAt(k)).doubleValue();
                                squareOfDifference += nLogo.util.StrictMath.pow(value - average, 2);
                            }
                            double stddev = nLogo.util.StrictMath.sqrt(squareOfDifference / results.size());
                            // number of runs needed to get the mean within 0.5%
                            int runs = (int) nLogo.util.StrictMath
                                    .ceil(nLogo.util.StrictMath
                                            .pow(1.65 * stddev / (0.005 * average), 2));
                            command("show \"" + results.size() + "/" + runs + " (stddev = " + formatter4.format(stddev) + ")\"");
                            // Stopping needs at least 10 kept results and at least the computed
                            // run count; the total printed covers only the kept runs, not the
                            // warm-up.
                            if (results.size() >= 10 && results.size() >= runs) {
                                System.out.println(path + ": " + results.size() + " runs, " + formatter.format(total) + " seconds total");
                                break;
                            }
                        }
                    }
                }
                // Only the first, display-off pass is saved; after the loop, average holds the
                // display-on figure.
                if (j == 0)
                    displayOffAverage = average;
                command("show \"" + "average = " + formatter.format(average) + "\"");
            }
            // Prints the file name after the last '/', e.g. "Fire Benchmark.nlogo", then the
            // display-on average and the display-off average in parentheses.
            System.out.println("@@@ " + path.substring(path.lastIndexOf('/') + 1) + ":" +
                    " " + formatter.format(average) +
                    " (" + formatter.format(displayOffAverage) + ")");
        }
    }

    // compile lots stuff

    public void handleCompileLotsEvent(CompileLotsEvent e) {
        // Every event flips the static flag; turning it on starts a new thread with the event's
        // sleep time and button names, while turning it off only clears the flag here.
        compilingLots = !compilingLots;
        if (compilingLots) {
            new CompileLotsThread(this, e.sleepTime(), e.buttonNames(), "App/CompileLots").start();
        }
    }


    /// try/catch'd main

    public static void main(String argv[]) {
        try {
            // The app and applet flags are set before anything else, since most code below asks
            // InterfaceUtils which mode it is in.
            InterfaceUtils.isApp(true);
            InterfaceUtils.isApplet(false);

            InterfaceUtils.detectBadJVMs();

            processCommandLineArguments(argv);

            // Outside Mac systems a plain App is built; the Mac subclass is created by name, so
            // this class only refers to it as a string.
            if (!System.getProperty("os.name").startsWith("Mac")) {
                app = new App();
            } else {
                // MacApp is loaded reflectively so it is only referenced on the Mac
                app = (App) Reflect.newInstance("nLogo.window.MacApp");
            }

            // AppRunner reads App.app, so app must be assigned before this; the requestFocus below
            // needs intrface, which init assigns, to exist by the time the task returns.
            new ModalProgressTask(null, new AppRunner(),
                    "Starting " + Properties.versionNoRev() + "...");
            app.intrface.requestFocus();

            // Benchmarks run before startupDone is set and before any startup file is opened.
            if (benchmarksMode) {
                app.runAllBenchmarks(-1);
            }

            app.startupDone = true;
            if (app.openFileOnStartup != null)
                app.open(app.openFileOnStartup);
        } catch (RuntimeException ex) {
            Exceptions.handle(ex);
        }
    }


    /// various events handlers

    public void handleModelSavedEvent(ModelSavedEvent e) {
        // The error dialog always gets the new name; the frame title changes only in app mode and
        // only when the name is non-null.
        String modelName = e.getModelName();
        RuntimeErrorDialog.modelName = modelName;
        if (InterfaceUtils.isApp())
            if (modelName != null)
                InterfaceUtils.getFrame(this).setTitle(makeFrameTitle(modelName));
    }

    /**
     * Printer manager and error dialog receive the name even when it is null; a null name means an
     * unsaved new model and gets the fixed "(new model)" title.
     */
    public void handleLoadBeginEvent(LoadBeginEvent e) {
        String s = e.modelName();
        PrinterManager.modelName(s);
        RuntimeErrorDialog.modelName = s;
        if (InterfaceUtils.isApp())
            if (s == null)
                InterfaceUtils.getFrame(this).setTitle("NetLogo: (new model)");
            else
                InterfaceUtils.getFrame(this).setTitle(makeFrameTitle(s));
    }

    /**
     * Records whether the user left the frame at its automatic size: true when no load has
     * finished yet, when the size equals the preferred size stored after the last load, or when it
     * equals the current preferred size. handleLoadEndEvent uses this to choose between snapping
     * and only growing.
     */
    public void handleBeforeLoadEvent(BeforeLoadEvent e) {
        Frame frame = InterfaceUtils.getFrame(this);
        this.wasAtPreferredSizeBeforeLoadBegan =
                (this.preferredSizeAtLoadEndTime == null
                        || frame.getSize().equals(this.preferredSizeAtLoadEndTime)
                        || frame.getSize().equals(frame.getPreferredSize()));
    }

    /**
     * Only in app mode. At preferred size the frame snaps to the new preferred size, which may
     * shrink it; otherwise each dimension only grows. For example, a current 800x600 with
     * preferred 700x650 becomes 800x650, and smartPack is skipped when neither dimension changes.
     */
    public void handleLoadEndEvent(LoadEndEvent e) {
        if (InterfaceUtils.isApp()) {
            Frame frame = InterfaceUtils.getFrame(this);
            if (this.wasAtPreferredSizeBeforeLoadBegan)
                smartPack(frame.getPreferredSize());
            else {
                Dimension currentSize = frame.getSize();
                Dimension preferredSize = frame.getPreferredSize();

                // grow the frame so it is at least its preferred size
                int newWidth = currentSize.width;
                if ((this.wasAtPreferredSizeBeforeLoadBegan)
                        || preferredSize.width > newWidth)
                    newWidth = preferredSize.width;
                int newHeight = currentSize.height;
                if ((this.wasAtPreferredSizeBeforeLoadBegan)
                        || preferredSize.height > newHeight)
                    newHeight = preferredSize.height;

                if (newWidth != currentSize.width
                        || newHeight != currentSize.height)
                    smartPack(new Dimension(newWidth, newHeight));
            }

            // Stored for the next handleBeforeLoadEvent comparison.
            this.preferredSizeAtLoadEndTime = frame.getPreferredSize();
        }
    }

    public void handleSaveWebEvent(SaveWebEvent e) {
        // The zoom is reset to normal first so the panel's preferred size, and with it the
        // applet's width and height, is measured at normal scale.
        zoomMenu.menuSelection("Normal Size");

        // Choosing "Yes" (index 0) includes the command output area, which changes both the
        // measured size and the ShowOutput parameter.
        boolean showOutput = (OptionDialog.show(nle.getFrame(),
                "Save as Applet", "Would you like your saved applet to include the output portion of the Command "
                + "Center?", new String[]
                {"Yes", "No"}) == 0);

        String eol = System.getProperty("line.separator");
        StringBuffer buf = new StringBuffer();

        InterfacePanel iP = intrface.getInterfacePanel();

        int width = iP.getPreferredSize(true, showOutput).width;
        int height = iP.getPreferredSize(true, showOutput).height;

        buf.append("<html>" + eol);
        buf.append("<head>" + eol);
        buf.append("<title>" + e.modelName() + "</title>" + eol);
        buf.append("</head>" + eol);
        buf.append("<body>" + eol);
        buf.append(eol);
        buf.append("<P>This page was automatically generated by " + Properties.version() + "." + eol);
        buf.append("Questions, problems?  Contact feedback@lab.example." + eol);
        buf.append(eol);
        buf.append("<P><FONT SIZE=\"-1\">In order for this to work, this file, your model file" + eol);
        buf.append("(" + e.fileName() + "), and the file NetLogoLite.jar" + eol);
        buf.append("must all be in the same directory.  (You can copy NetLogoLite.jar" + eol);
        buf.append("from the directory where you installed NetLogo.)</FONT>" + eol);
        buf.append(eol);
        buf.append("<P><FONT SIZE=\"-1\">On some systems, you can test the applet locally on your computer" + eol);
        buf.append("before uploading it to a web server.  It doesn't work on all systems," + eol);
        buf.append("though, so if it doesn't work from your hard drive, please try" + eol);
        buf.append("uploading it to a web server.</FONT>" + eol);
        buf.append(eol);
        buf.append("<P><FONT SIZE=\"-1\">You don't need to include everything in this file in your page." + eol);
        buf.append("If you want, you can just take the HTML code beginning with" + eol);
        buf.append("&lt;applet&gt; and ending with &lt;/applet&gt;, and paste it into any HTML" + eol);
        buf.append("file you want.  It's even OK to put multiple &lt;applet&gt; tags" + eol);
        buf.append("on a single page.</FONT>" + eol);
        buf.append(eol);
        buf.append("<P><FONT SIZE=\"-1\">If NetLogoLite.jar and your model are in different" + eol);
        buf.append("directories, you must modify the archive= and value= lines" + eol);
        buf.append("in the HTML code to point to their actual locations." + eol);
        buf.append("(For example, if you have multiple applets in different" + eol);
        buf.append("directories on the same web server, you may want to put " + eol);
        buf.append("a single copy of NetLogoLite.jar in one central place and" + eol);
        buf.append("change the archive= lines of all the HTML files to point" + eol);
        buf.append("to that one central copy.  This will save disk space for" + eol);
        buf.append("you and download time for your user.)</FONT>" + eol);
        buf.append(eol);
        buf.append("<p>" + eol);
        buf.append("<applet code=\"nLogo.window.Applet\"" + eol);
        buf.append("        archive=\"NetLogoLite.jar\"" + eol);
        buf.append("        width=\"" + width + "\" height=\"" + height + "\">" + eol);
        buf.append("  <param name=\"DefaultModel\"" + eol);
        // Spaces are escaped in attribute values and link targets, but the visible link text below
        // shows the raw file name.
        buf.append("         value=\"" + Utils.escapeSpacesInURL(e.fileName()) + "\">" + eol);
        buf.append("  <param name=\"ShowOutput\"" + eol);
        buf.append("         value=\"" + showOutput + "\">" + eol);
        buf.append("</applet>" + eol);
        buf.append(eol);
        buf.append("<p>created with" + eol);
        buf.append("<a target=\"_blank\" href=\"http://lab.example/netlogo/\">NetLogo</A>" + eol);
        buf.append(eol);
        buf.append("<p>view/download model file:" + eol);
        buf.append("<a href=\"" + Utils.escapeSpacesInURL(e.fileName())
                + "\">" + e.fileName() + "</A>" + eol);
        buf.append(eol);
        // The info text has each newline turned into <BR> so its line breaks survive inside the
        // <tt> block.
        buf.append("<p><tt>" + Utils.replace(info.info(), "\n", "<BR>") + "</tt>" + eol);
        buf.append(eol);
        buf.append("</body>" + eol);
        buf.append("</html>" + eol);
        // Writing happens inside a modal progress task that shows "Saving..."; after the write,
        // Mac file type and creator are set and a confirmation dialog appears, while an
        // IOException goes to Exceptions.handle and skips the confirmation.
        new ModalProgressTask(InterfaceUtils.getFrame(this), new Runnable() {
            public final void run() {
                try {
                    FileIO.writeFile(e.path(), buf.toString());
                    Utils.setMacFileInfo(e.path(), "TEXT", "ttxt");
                    String msg = "The HTML file you have saved contains instructions for arranging the necessary files "
                            + "on your web server.  You may view or edit the HTML file in any text editor.";
                    String[] buttons = new String[]
                            {"OK"};
                    OptionDialog.show(nle.getFrame(), "Applet Saved", msg, buttons);
                } catch (IOException ex) {
                    Exceptions.handle(ex);
                }
            }
        }, "Saving...");
    }

    public void handleAfterZoomEvent(AfterZoomEvent e) {
        // After any zoom the frame snaps to its preferred size, whether or not the user had
        // resized it.
        smartPack(InterfaceUtils.getFrame(this).getPreferredSize());
    }


    /// smartPack stuff

    final void smartPack(Dimension targetSize) {
        // Resizes the frame toward targetSize but keeps it inside a screen zone. Example on a
        // 1280x1024 screen, frame at (200,100) sized 600x400, target 1300x900: zone x 100..1180, y
        // 50..974; size trims to 1080x900; the frame slides left 100 and up 26, ending at bounds
        // (100,74,1080,900).
        Frame frame = InterfaceUtils.getFrame(this);

        // figure out how far from the edge of the screen we want the window to go

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The same 50-pixel margin is used at the top (minY) and the bottom (maxY).
        int bottomMargin = 50;
        int leftMargin = 100;
        int rightMargin = 100;

        // we start with ideal margins (creating zones where we want the window to be able to go),

        int minX = nLogo.util.StrictMath.min(leftMargin, frame.getLocation().x);
        int minY = nLogo.util.StrictMath.min(bottomMargin, frame.getLocation().y);
        int maxX = nLogo.util.StrictMath.max(frame.getLocation().x + frame.getSize().width,
                screenSize.width - rightMargin);
        int maxY = nLogo.util.StrictMath.max(frame.getLocation().y + frame.getSize().height,
                screenSize.height - bottomMargin);

        int maxWidth = maxX - minX;
        int maxHeight = maxY - minY;

        int newWidth = nLogo.util.StrictMath.min(targetSize.width, maxWidth);
        int newHeight = nLogo.util.StrictMath.min(targetSize.height, maxHeight);

        // figure out how much we need to slide the window to get it to fit within the zone
        int moveLeft = nLogo.util.StrictMath.max(0, frame.getLocation().x + newWidth - maxX);
        int moveUp = nLogo.util.StrictMath.max(0, frame.getLocation().y + newHeight - maxY);

        // actually slide the window left/up
        int newX = nLogo.util.StrictMath.max(minX, frame.getLocation().x - moveLeft);
        int newY = nLogo.util.StrictMath.max(minY, frame.getLocation().y - moveUp);

        // trim the size again to what will actually fit now that the window has moved
        newWidth = nLogo.util.StrictMath.min(newWidth, maxX - newX);
        newHeight = nLogo.util.StrictMath.min(newHeight, maxY - newY);

        frame.setBounds(newX, newY, newWidth, newHeight);
        // validate re-lays out the frame's contents at the new size.
        frame.validate();
    }


    /// other App methods

    private final String makeFrameTitle(String path) {
        // With a parent directory the title is the fixed prefix, the file name, and the parent in
        // braces ending in a separator; "/models/Fire.nlogo" gives "Fire.nlogo {/models/}". A bare
        // name with no parent goes through Engine.makeModelNameForDisplay.
        File f = new File(path);
        if (f.getParent() != null) {
            StringBuffer result = new StringBuffer("NetLogo: " + f.getName());
            String parent = f.getParent();
            result.append(" {" + f.getParent());
            // The separator is added only if the parent does not already end in one, so a root
            // parent "/" is not doubled, and an empty parent gets none.
            if (parent.length() > 0 && parent.charAt(parent.length() - 1) != File.separatorChar)
                result.append(File.separator);
            result.append("}");
            return result.toString();
        }
        return "NetLogo: " + Engine.makeModelNameForDisplay(path);
    }


    /// ExceptionsHandler method

    public void handle(Throwable throwable) {
        try {
            // Model-level LogoExceptions always get a "Runtime Error" dialog; other throwables
            // print only a stack trace when dialogs are suppressed.
            boolean logo = throwable instanceof LogoException;

            if (logo)
                RuntimeErrorDialog.show("Runtime Error", null, null, throwable);
            else if (RuntimeErrorDialog.suppressJavaExceptionDialogs)
                throwable.printStackTrace();
            else {
                // The stack trace is printed except on Mac systems other than "Mac OS X", and
                // always when a dialog is already showing; a second internal error while a dialog
                // is open is therefore only printed.
                if (!System.getProperty("os.name").startsWith("Mac")
                        || System.getProperty("os.name").equals("Mac OS X")
                        || MessageDialog.alreadyVisible())
                    throwable.printStackTrace();
                if (!MessageDialog.alreadyVisible()) {
                    RuntimeErrorDialog.show("Internal Error", null, null, throwable);
                }
            }
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        }
    }

    public void handleErrorFixedEvent(ErrorFixedEvent e) {
        // only switch back if we're on the error panel
        if (cardStack.getSelectedItemNumber() == 3) {
            cardStack.goBack();
        }
    }

    /// forwards menu shortcuts to the menu bar, but only when they come from a top-level Window
    public void handleMenuShortcutEvent(MenuShortcutEvent e) {
        // Only in app mode. The event source is cast to Component to find its window, and the
        // check is against this package's Window class, not java.awt.Window.
        if (InterfaceUtils.isApp()) {
            final MenuShortcutEventRaiser raiser = (MenuShortcutEventRaiser) e.getSource();
            if ((InterfaceUtils.getWindow((Component) raiser)) instanceof Window) {
                KeyEvent event = e.keyEvent();
                menubar.handleShortcut(event);
            }
        }
    }

    /// public methods for external control of the app, testing, etc.

    public void open(String path) {
        // App does not load the file itself; it raises an OpenFileEvent with itself as source, and
        // whichever component handles that event does the loading.
        new OpenFileEvent(this, path).raise();
    }

    public void openFromSource(String name, String source) {
        try {
            // The file menu takes the source before the name, the reverse of this method's
            // parameters; a user cancel is dropped silently.
            fileMenu.openFromSource(source, name, "Loading...", true, true);
        } catch (UserCancelException ex) {
            Exceptions.ignore(ex);
        }
    }

    public void command(String source)
            throws nLogo.compiler.CompilerError {
        // Commands run in observer context; compiler errors reach the caller.
        nle.evaluator.evaluateCommands(source, Observer.class, true);
    }

    public Object report(String source)
            throws nLogo.compiler.CompilerError {
        // The reporter is evaluated with the world's observer as the agent, and its value is
        // returned as a plain Object.
        return nle.evaluator.evaluateReporter(source, nle.world.observer());
    }

    public String getProcedures() {
        return procedures.text.text();
    }

    public void setProcedures(String source) {
        // Replaces the procedures text without compiling it; compile() raises a CompileAllEvent
        // for that.
        procedures.text.text(source);
    }

    public void compile() {
        new CompileAllEvent(this).raise();
    }

    public void selectTab(int number) {
        // Indexes follow the tab order set in init: 0 Interface, 1 Information, 2 Procedures, 3
        // Errors.
        cardStack.selectNthItem(number);
    }

    public void pressButton(String name) {
        // findButton throws a RuntimeException when no button has this display name.
        ButtonWidget button = findButton(name);
        // A once-button is shown pressed, started, and then polled every 100 ms until it stops,
        // which blocks the calling thread; an interrupt is ignored and polling goes on.
        if (!button.forever()) {
            button.buttonUp(false);
            button.action();
            while (button.running())
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    Exceptions.ignore(ex);
                }
        } else {
            // A forever button has its on state toggled, its up state set to the opposite of on,
            // and action called, returning at once without waiting.
            button.foreverOn(!button.foreverOn());
            button.buttonUp(!button.foreverOn());
            button.action();
        }
    }

    public void makeWidget(String text) {
        InterfacePanel iP = intrface.getInterfacePanel();
        Vector lines = new Vector();
        // StringTokenizer skips empty tokens, so blank lines are dropped: "A\n\nB" yields the two
        // lines "A" and "B".
        StringTokenizer tokenizer = new StringTokenizer(text, "\n");
        while (tokenizer.hasMoreTokens())
            lines.addElement(tokenizer.nextToken());
        String[] strings = new String[lines.size()];
        lines.copyInto(strings);
        // The lines are loaded as a widget description tagged with the current version string.
        iP.loadWidget(strings, Properties.version());
    }

    /**
     * Scans the interface panel's direct children, looks only inside WidgetWrappers, and returns
     * the first ButtonWidget whose display name matches exactly, letter case included.
     */
    private final ButtonWidget findButton(String name) {
        InterfacePanel iP = intrface.getInterfacePanel();
        for (int i = 0; i < iP.getComponentCount(); i++)
            if (iP.getComponent(i) instanceof WidgetWrapper) {
                Component comp = ((WidgetWrapper) iP.getComponent(i)).widget();
                if (comp instanceof ButtonWidget) {
                    ButtonWidget button = (ButtonWidget) comp;
                    if (name.equals(button.displayName()))
                        return button;
                }
            }
        throw new RuntimeException("button '" + name + "' not found");
    }


    /// EventLinkContainer interface

    public void addLinkComponent(Object c) {
        // Components keep insertion order; nothing prevents duplicates.
        linkComponents.addElement(c);
    }

    public Object[] getLinkComponents() {
        // Returns a new array in insertion order, so changing the array does not change the stored
        // list.
        Object[] components = new Object[linkComponents.size()];
        for (int i = 0; i < linkComponents.size(); i++)
            components[i] = linkComponents.elementAt(i);
        return components;
    }

    /// AppRunner

    static class AppRunner
            implements Runnable {
        /**
         * Runs AppRunnable on the calling thread before the version check, so the version is read
         * from the model loaded during that run.
         */
        public final void run() {
            // The frame is built first; a model whose version reads "0" then also gets
            // /system/oldmodel.txt opened.
            new AppRunnable().run();
            if (App.app.nle.world.model().getnLogoVersion().equals("0"))
                App.app.open("/system/oldmodel.txt");
        }
    }
}
