/*
 * Runs one NetLogo model, either as a browser applet or, through main, in a standalone window.
 * setup wires up the runtime error dialog and the exception handler, then creates a GUIEngine and
 * adds the procedures, compiler and interface panels. go then reads the model source from a file
 * or from a URL relative to the codebase and passes it to ModelLoader. The class is also the
 * exception handler and an EventLinkContainer that keeps link components in insertion order. The
 * static applet field holds the current instance.
 */
package nLogo.window;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import nLogo.awt.FileDialog;
import nLogo.awt.Frame;
import nLogo.awt.InterfaceUtils;
import nLogo.command.LogoException;
import nLogo.event.Event;
import nLogo.event.EventLinkContainer;
import nLogo.util.Exceptions;
import nLogo.util.ExceptionsHandler;
import nLogo.util.FileIO;
import nLogo.util.UserCancelException;
import nLogo.util.Utils;

public class Applet
    extends java.applet.Applet
    implements ExceptionsHandler, EventLinkContainer {

  public static Applet applet;

  public Container getContentPane() {
    return this;
  }

  /**
   * Browser entry point. In applet mode go ignores the null path and takes the model from the
   * DefaultModel parameter.
   */
  public void init() {
    applet = this;
    InterfaceUtils.detectBadJVMs();
    setup();
    go(null);
  }

  private final void setup() {
    RuntimeErrorDialog.init(this);
    Exceptions.setHandler(this);
    getContentPane().setLayout(new BorderLayout());
    GUIEngine nle =
        new GUIEngine(true, InterfaceUtils.getFrame(this));
    addLinkComponent(nle);
    getContentPane()
        .add(new ProceduresWindowLite(), "Center");
    getContentPane()
        .add(new CompilerManager(nle), "Center");
    // ShowOutput is read only in applet mode, and standalone defaults to "true". Output is shown
    // only if the value is non-null and equals "true" after trimming, ignoring case. For example,
    // " TRUE " shows it, and an absent parameter hides it.
    String p =
        InterfaceUtils.isApplet() ? getParameter("ShowOutput") : "true";
    getContentPane().add(new InterfacePanel
        (nle.graphicsWidget,
            nle.graphManager, true,
            ((p != null) &&
                (p.trim().equalsIgnoreCase("true")))),
        "Center");
  }

  private final void go(String path) {
    try {
      String name;
      String source;
      if (!InterfaceUtils.isApplet()) {
        // Standalone with no path opens a file dialog, and cancelling it exits the whole process.
        if (path == null) {
          try {
            path = FileDialog.show(InterfaceUtils.getFrame(this),
                "Open: NetLogo Model",
                0,
                null, null);
          } catch (UserCancelException ex) {
            System.exit(0);
          }
        }
        name = new File(path).getName();
        source = FileIO.file2String(path);
      }
      else {
        name = getParameter("DefaultModel");
          // on Windows with a file: codebase, escaped spaces in the
          // model name have to be decoded explicitly
        if ((getCodeBase().toString().indexOf("file:") == 0) &&
            (System.getProperty("os.name").startsWith("Windows")))
          name = Utils.unescapeSpacesInURL(name);
        source = Utils.url2String
            (new URL(getCodeBase(),
                name).toString());
      }
      // The model name is recorded for the error dialog before loading, so errors raised during
      // load can refer to it.
      RuntimeErrorDialog.modelName = name;
      ModelLoader.load(this, name, source);
    } catch (IOException ex) {
      Exceptions.handle(ex);
    } catch (RuntimeException ex) {
      Exceptions.handle(ex);
    }
  }

  /**
   * LogoExceptions appear as "Runtime Error". Any other throwable is also printed to the console
   * and shown as "Internal Error". A RuntimeException thrown while showing the dialog is only
   * printed, so it does not escape the handler.
   */
  public void handle(Throwable throwable) {
    try {
      boolean logo = throwable instanceof LogoException;
      if (logo)
        RuntimeErrorDialog.show
            ("Runtime Error", null, null,
                throwable);
      else {
        throwable.printStackTrace();
        RuntimeErrorDialog.show
            ("Internal Error", null, null, throwable);
      }
    } catch (RuntimeException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * "--events" anywhere in the arguments turns on event logging, and every other argument replaces
   * path, so the last one wins. For example, {"a.nlogo", "--events", "b.nlogo"} loads b.nlogo with
   * logging on.
   */
  public static void main(String[] args) {
    InterfaceUtils.isApplet(false);
    InterfaceUtils.detectBadJVMs();
    String path = null;
    for (int i = 0; i < args.length; i++)
      if (args[i].equals("--events"))
        Event.LOG_EVENTS = true;
      else path = args[i];
    applet = new Applet();
    Frame frame = new Frame("NetLogo Model") {
      public final Dimension getMinimumSize() {
        return new Dimension(300, 250);
      }

      // Closing disposes this frame and calls main with no arguments, which builds a fresh frame
      // and, with path null, prompts for another model.
      public final void windowClosing(WindowEvent e) {
        setVisible(false);
        dispose();
        Applet.main(new String[0]);
      }

      {
        init("NetLogo Model");
      }

      private final void init(String name) {
      }
    };
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(applet, "Center");
    // setup must run before go, because go loads into the panels that setup creates. The second
    // pack resizes the frame after the model is loaded.
    applet.setup();
    frame.pack();
    applet.go(path);
    frame.pack();
    frame.setResizable(false);
    frame.show();
  }

  // linking stuff

  private final Vector linkComponents = new Vector();

  public void addLinkComponent(Object c) {
    linkComponents.addElement(c);
  }

  /**
   * Copies the elements into a new array in insertion order, so changing the array does not change
   * the stored list.
   */
  public Object[] getLinkComponents() {
    Object[] components = new Object[linkComponents.size()];
    for(int i=0 ; i < linkComponents.size(); i++)
      components[i] = linkComponents.elementAt(i);
    return components;
  }

}
