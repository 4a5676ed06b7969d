package nLogo.awt;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import nLogo.event.EventLinkComponent;
import nLogo.util.Exceptions;
import nLogo.util.UserCancelException;

/**
 * Helpers for the user interface: frames, images, fonts, text areas, the clipboard, and the
 * quirks of the VM the program runs on.
 */
public final class InterfaceUtils {
  private static boolean isApp = false;
  /**
   * The program counts as an applet, not an app, until these are set.
   */
  private static boolean isApplet = true;
  // classic Mac OS VMs draw strings badly straight to the screen
  private static boolean drawStringIsBuggy = false;

  public static boolean isApp() {
    return isApp;
  }

  public static void isApp(boolean app) {
    isApp = app;
  }

  public static boolean isApplet() {
    return isApplet;
  }

  public static void isApplet(boolean applet) {
    isApplet = applet;
  }

  /**
   * Notes the quirks of the VM the program runs on.
   */
  public static void detectBadJVMs() {
    String os = System.getProperty("os.name");
    // Only older Mac OS names match; "Mac OS X" itself never sets the flag.
    drawStringIsBuggy = os.startsWith("Mac") && !os.equals("Mac OS X");
  }

  public static boolean drawStringIsBuggy() {
    return drawStringIsBuggy;
  }

  /**
   * Tied to the same test as drawStringIsBuggy.
   */
  public static boolean crosshairCursorIsBuggy() {
    return drawStringIsBuggy;
  }

  /// frames and windows

  /**
   * The frame the object sits in, climbing through AWT parents and link parents; null if none.
   */
  public static java.awt.Frame getFrame(Object obj) {
    // Null input gives null. A link parent, when there is one, is followed before the AWT parent.
    while (obj != null) {
      if (obj instanceof java.awt.Frame)
        return (java.awt.Frame) obj;
      Object parent = null;
      if (obj instanceof EventLinkComponent)
        parent = ((EventLinkComponent) obj).getLinkParent();
      if (parent == null && obj instanceof java.awt.Component)
        parent = ((java.awt.Component) obj).getParent();
      obj = parent;
    }
    return null;
  }

  public static java.awt.Window getWindow(java.awt.Component c) {
    while (c != null && !(c instanceof java.awt.Window))
      c = c.getParent();
    // Null when no window is above c.
    return (java.awt.Window) c;
  }

  /**
   * Centres the window on the component, or on the screen when it is null.
   */
  public static void center(java.awt.Window window, java.awt.Component parent) {
    Dimension size = window.getSize();
    java.awt.Rectangle area = (parent != null && parent.isShowing())
        ? new java.awt.Rectangle(parent.getLocationOnScreen(), parent.getSize())
        : new java.awt.Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
    // Clamped at 0 to keep the top left on screen: a 400 wide window over a 200 wide parent at x
    // 50 gives 50 + (200 - 400) / 2 = -50, so 0.
    window.setLocation(Math.max(0, area.x + (area.width - size.width) / 2),
                       Math.max(0, area.y + (area.height - size.height) / 2));
  }

  /**
   * Gives the target the keyboard focus once the owner's window is shown.
   */
  public static void setInitialFocusWorkaround(java.awt.Component owner,
                                               final java.awt.Component target) {
    // Runs later on the event thread, after the events already queued, such as showing the window.
    EventQueue.invokeLater(new Runnable() {
        public void run() {
          if (target != null) target.requestFocus();
        }
      });
  }

  public static void setFocusTraversalKeysEnabled(java.awt.Component c, boolean enabled) {
    c.setFocusTraversalKeysEnabled(enabled);
  }

  public static void setSystemLookAndFeel() {
    try {
      javax.swing.UIManager.setLookAndFeel
        (javax.swing.UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception ex) {
      Exceptions.ignore(ex);
    }
  }

  public static boolean isEventDispatchThread() {
    return EventQueue.isDispatchThread();
  }

  /**
   * Nothing needs locking while drawing on this VM.
   */
  public static Object getFlushLock() {
    return null;
  }

  /// images and fonts

  /**
   * The image at the resource path, loaded completely; null when there is none.
   */
  public static Image loadImage(java.awt.Component c, String path) {
    // Class.getResource resolves the path against this class's package unless it starts with "/".
    URL url = InterfaceUtils.class.getResource(path);
    if (url == null)
      return null;
    Image image = Toolkit.getDefaultToolkit().getImage(url);
    MediaTracker tracker = new MediaTracker(c);
    tracker.addImage(image, 0);
    try {
      // Blocks until the image has loaded or failed; if interrupted, the image may still be
      // incomplete.
      tracker.waitForID(0);
    }
    catch (InterruptedException ex) {
      Exceptions.ignore(ex);
    }
    return image;
  }

  /**
   * The metrics of the component's font, or null when it has none yet.
   */
  public static FontMetrics getFontMetrics(java.awt.Component c) {
    Font font = c.getFont();
    return font == null ? null : c.getFontMetrics(font);
  }

  /**
   * Gives a component that has no font of its own the default one.
   */
  public static void adjustDefaultFont(java.awt.Component c) {
    if (c.getFont() == null)
      c.setFont(new Font("SansSerif", Font.PLAIN, 12));
  }

  /**
   * The text broken into lines no wider than width, at spaces where it can be.
   */
  public static Vector breakLines(String text, FontMetrics metrics, int width) {
    // Newline runs and space runs collapse, since StringTokenizer drops empty tokens; empty text
    // gives no lines.
    Vector lines = new Vector();
    StringTokenizer paragraphs = new StringTokenizer(text, "\n");
    while (paragraphs.hasMoreTokens()) {
      StringTokenizer words = new StringTokenizer(paragraphs.nextToken(), " ");
      String line = "";
      while (words.hasMoreTokens()) {
        String word = words.nextToken();
        String longer = line.length() == 0 ? word : line + " " + word;
        // The first word of a line is always taken, so a word wider than width stays whole on a
        // line of its own.
        if (line.length() > 0 && metrics.stringWidth(longer) > width) {
          lines.addElement(line);
          line = word;
        }
        else
          line = longer;
      }
      // The rest of each paragraph becomes its last line.
      lines.addElement(line);
    }
    return lines;
  }

  /// drawing through an off-screen image

  private static final Hashtable offScreen = new Hashtable();

  public static Graphics beginOffScreenDrawing(java.awt.Component c, Graphics g) {
    // At least 1 by 1, so a component of zero size still gets an image.
    Image image = c.createImage(Math.max(1, c.getSize().width), Math.max(1, c.getSize().height));
    // Holds the image and the screen graphics until the matching end call; a second begin for the
    // same component replaces them.
    offScreen.put(c, new Object[] { image, g });
    Graphics offG = image.getGraphics();
    // The same font, so text measures the same off screen as on it.
    offG.setFont(g.getFont());
    return offG;
  }

  public static void endOffScreenDrawing(java.awt.Component c) {
    Object[] pair = (Object[]) offScreen.remove(c);
    // An end with no begin does nothing.
    if (pair != null)
      ((Graphics) pair[1]).drawImage((Image) pair[0], 0, 0, null);
  }

  /// text areas

  public static TextArea makeTextArea(boolean isFocusTraversable, boolean selectAllOnFocus) {
    return new TextAreaSwing(true, isFocusTraversable, selectAllOnFocus);
  }

  public static TextArea makeTextArea(int rows, int columns, boolean isFocusTraversable,
                                      boolean selectAllOnFocus) {
    return makeTextArea(rows, columns, true, isFocusTraversable, selectAllOnFocus);
  }

  public static TextArea makeTextArea(int rows, int columns, boolean wrapText,
                                      boolean isFocusTraversable, boolean selectAllOnFocus) {
    return new TextAreaSwing(rows, columns, wrapText, isFocusTraversable, selectAllOnFocus);
  }

  /// clipboard and files

  /**
   * The text on the system clipboard, or null when it holds none.
   */
  public static String getClipboardAsString(Object requestor) {
    try {
      Transferable contents =
        Toolkit.getDefaultToolkit().getSystemClipboard().getContents(requestor);
      // Only plain text counts; anything else gives null.
      if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor))
        return (String) contents.getTransferData(DataFlavor.stringFlavor);
    }
    catch (Exception ex) {
      Exceptions.ignore(ex);
    }
    return null;
  }

  public static String showFileDialog(java.awt.Component c, String title, String defaultFile,
                                      boolean save) throws UserCancelException {
    // getFrame may give null, and then FileDialog makes a frame of its own.
    return FileDialog.show(getFrame(c), title,
                           save ? java.awt.FileDialog.SAVE : java.awt.FileDialog.LOAD,
                           null, defaultFile);
  }

  /// debugging

  public static void printComponentTree(java.awt.Frame frame) {
    printTree(frame, "", false);
  }

  /**
   * Only the components that have native peers.
   */
  public static void printHeavyComponents(java.awt.Frame frame) {
    printTree(frame, "", true);
  }

  private static void printTree(java.awt.Component c, String indent, boolean heavyOnly) {
    // Children are visited even when their parent is not printed.
    if (!heavyOnly || !c.isLightweight())
      System.out.println(indent + c.getClass().getName() + " " + c.getBounds());
    if (c instanceof java.awt.Container) {
      java.awt.Component[] children = ((java.awt.Container) c).getComponents();
      for (int i = 0; i < children.length; i++)
        printTree(children[i], indent + "  ", heavyOnly);
    }
  }
}
