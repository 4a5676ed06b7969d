package nLogo.window;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import nLogo.awt.FileDialog;
import nLogo.awt.Frame;
import nLogo.awt.InterfaceUtils;
import nLogo.command.LogoException;
import nLogo.event.Event;
import nLogo.util.Exceptions;
import nLogo.util.ExceptionsHandler;
import nLogo.util.SecureFileIO;
import nLogo.util.UserCancelException;
import nLogo.util.Utils;

/**
 * Applet for running a NetLogo model in a browser.
 * Also runs as a stand alone application.
 */
@SuppressWarnings({"serial","unchecked"})
public class AppletLite extends java.applet.Applet implements ExceptionsHandler {

    // The running instance, set by init in a browser and by main when stand alone.
    static AppletLite applet;

    /**
     * Returns this component itself; in this AWT version the applet is its own content pane.
     */
    @SuppressWarnings({"JavaDoc", "FinalMethod"})
    public Container getContentPane() {
        return this;
    }

    /// Browser entry point; in the stand alone application main does the same work.

    @Override
    @SuppressWarnings({"JavaDoc", "FinalMethod"})
    public void init() {
        applet = this;
        setup();
        go(null);
    }

    /// Common initialisation for both the stand alone application and the applet:
    /// builds the engine, the procedures window, the compiler window and the
    /// interface widget container, all in the content pane.

    private void setup() {
        // The dialog and handler are registered before anything else is built, so errors while
        // building reach handle().
        RuntimeErrorDialog.init(this);
        Exceptions.setHandler(this);
        getContentPane().setLayout(new BorderLayout());
        Engine nle = new Engine();
        getContentPane().add(nle, BorderLayout.CENTER);
        ProceduresWindowLite pw = new ProceduresWindowLite();
        getContentPane().add(pw, BorderLayout.CENTER);
        CompilerWindow cw = new CompilerWindow(nle);
        getContentPane().add(cw, BorderLayout.CENTER);
        // Stand alone the output area is always shown. As an applet it is shown only when
        // ShowOutput is "true", ignoring case and surrounding spaces; a missing parameter hides
        // it.
        String showOutputParameter = InterfaceUtils.isApplet() ? getParameter("ShowOutput") : "true";
        // Everything is added to CENTER, and BorderLayout lays out only the component added last
        // there, which is this container.
        getContentPane().add
            (new InterfaceWidgetContainer
                (nle.graphicsWidget, nle.graphManager,
                        true,
                        showOutputParameter != null && showOutputParameter.trim().equalsIgnoreCase("true")),
                                BorderLayout.CENTER);
    }

    ///
    /// Loads the model: stand alone from a file (asking for one if no path is given),
    /// as an applet from the DefaultModel parameter relative to the code base.
    ///

    private void go(String filename) {
        try {
            String name, source;
            if (!InterfaceUtils.isApplet()) {
                if (filename == null) {
                    try {
                        filename = FileDialog.show
                                (InterfaceUtils.getFrame(this), "Open: NetLogo Model",
                                        0, null, null);
                    }
                    catch (UserCancelException ex) {
                        // Cancelling the open dialog ends the program.
                        System.exit(0);
                    }
                }
                File file = new File(filename);
                name = file.getName();
                source = SecureFileIO.file2String(filename);
            }
            else {
                name = getParameter("DefaultModel");
                // With a file: code base on Windows, escaped spaces in the model name are
                // unescaped before the URL is built.
                if (getCodeBase().toString().indexOf("file:") == 0 && System.getProperty("os.name").startsWith("Windows")) {
                    name = Utils.unescapeSpacesInURL(name);
                }
                source = Utils.url2String(new URL(getCodeBase(), name).toString());
            }
            // Set before loading so runtime error dialogs raised during the load can show the
            // model name.
            RuntimeErrorDialog.modelName = name;
            ModelLoader.load(this, name, source);
        }
        catch (Exception ex) {
            Exceptions.handle(ex);
        }
    }

    /**
     * Called when an exception occurs.  Shows a runtime error dialog for
     * Logo exceptions and an internal error dialog for everything else.
     */
    @SuppressWarnings({"JavaDoc", "FinalMethod"})
    @Override
    public void handle(Exception e) {
        // If showing the dialog fails, the failure is only printed, so handling an error never
        // throws.
        try {
            boolean logo = (e instanceof LogoException);
            if (logo) {
                RuntimeErrorDialog.show
                        ("Runtime Error", null, null, e);
            }
            else {
                e.printStackTrace();
                RuntimeErrorDialog.show
                        ("Internal Error", null, null, e);
            }
        }
        catch (RuntimeException e2) {
            (e2).printStackTrace();
        }
    }

    ///
    /// Stand alone entry point: "--events" turns on event logging,
    /// any other argument is taken as the path of the model to open.
    ///

    @SuppressWarnings({"JavaDoc", "FinalMethod"})
    public static void main(String args[]) {
        // Must run before setup and go, which both read isApplet().
        InterfaceUtils.isApplet(false);
        String filename = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--events")) Event.LOG_EVENTS = true;
            else filename = args[i];
        }
        applet = new AppletLite();
        // Closing the window starts main again with no arguments, so the user is asked for another
        // model; cancelling that dialog exits.
        final Frame f = new Frame("NetLogo Model") {
            public final Dimension getMinimumSize() {
                return new Dimension(300, 250);
            }

            public final void windowClosing(WindowEvent e) {
                setVisible(false);
                dispose();
                AppletLite.main(new String[0]);
            }
        };
        f.getContentPane().setLayout(new BorderLayout());
        f.getContentPane().add(applet, BorderLayout.CENTER);
        applet.setup();
        // Packed before loading so the components have sizes, and again after it so the frame fits
        // the loaded interface.
        f.pack();
        applet.go(filename);
        f.pack();
        f.setResizable(false);
        f.show();
    }
}
