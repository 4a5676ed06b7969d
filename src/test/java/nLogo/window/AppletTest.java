/*
 * Hosts the applet class in a plain frame with a stub whose bases are the local models folder,
 * then finds its button and monitor widgets by walking the component tree and runs setup and a
 * forever go until the first monitor reports at least 200. The applet and App flags and the
 * exception handler are shared static state, set for this test and put back after the checks.
 */
package nLogo.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class AppletTest {
  /**
   * Depth first: a match is added before its children are searched, so widgets come in component
   * order, and the test takes setup and go as the first two buttons.
   */
  static void collect(java.awt.Container c, Class type, Vector found) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      if (type.isInstance(c.getComponent(i)))
        found.addElement(c.getComponent(i));
      if (c.getComponent(i) instanceof java.awt.Container)
        collect((java.awt.Container) c.getComponent(i), type, found);
    }
  }

  @Test(timeout = 60000)
  public void theAppletHostedAsTheReadmeShowsRunsItsButtons() throws Exception {
    // a browser's JVM runs no App; the App's tests in this JVM said otherwise
    nLogo.awt.InterfaceUtils.isApplet(true);
    nLogo.awt.InterfaceUtils.isApp(false);
    // Saved so the handler can be set back once the applet has run.
    nLogo.util.ExceptionsHandler handler = nLogo.util.Exceptions.handler;
    // the host of the README's example
    final java.applet.Applet applet = new nLogo.window.Applet();
    applet.setStub(new java.applet.AppletStub() {
        public boolean isActive() { return true; }
        // Both bases are a file URL of the local models folder.
        public java.net.URL getDocumentBase() { return getCodeBase(); }
        public java.net.URL getCodeBase() {
          try { return new java.io.File("models/").toURI().toURL(); }
          catch (java.net.MalformedURLException e) { throw new RuntimeException(e); }
        }
        // Only DefaultModel and ShowOutput get values; any other parameter gets null.
        public String getParameter(String name) {
          return name.equals("DefaultModel") ? "Sample Models/Fire.nlogo"
            : name.equals("ShowOutput") ? "true" : null;
        }
        public java.applet.AppletContext getAppletContext() { return null; }
        public void appletResize(int width, int height) { }
      });
    java.awt.Frame frame = new java.awt.Frame("nLogo applet");
    frame.add(applet);
    frame.setSize(600, 500);
    frame.setVisible(true);
    applet.init();
    applet.start();
    frame.validate();

    Vector buttons = new Vector();
    collect(frame, ButtonWidget.class, buttons);
    Vector monitors = new Vector();
    collect(frame, MonitorWidget.class, monitors);
    ButtonWidget setup = (ButtonWidget) buttons.elementAt(0);
    ButtonWidget go = (ButtonWidget) buttons.elementAt(1);
    assertEquals("setup", setup.innerSource());
    // The wait loop lets setup's job end before go is started.
    setup.buttonUp(false);
    setup.action();
    while (setup.running())
      Thread.sleep(50);
    go.foreverOn(true);
    go.buttonUp(false);
    go.action();
    MonitorWidget burned = (MonitorWidget) monitors.elementAt(0);
    // Polls up to 400 times, 50 ms apart, about 20 seconds, until the first monitor holds a Number
    // of 200 or more; the assert after reports a miss.
    for (int i = 0; i < 400 && !(burned.value() instanceof Number
                                 && ((Number) burned.value()).intValue() >= 200); i++)
      Thread.sleep(50);
    assertTrue(burned.value() instanceof Number && ((Number) burned.value()).intValue() >= 200);
    frame.dispose();
    nLogo.awt.InterfaceUtils.isApplet(false);
    nLogo.awt.InterfaceUtils.isApp(true);
    nLogo.util.Exceptions.setHandler(handler);
  }
}
