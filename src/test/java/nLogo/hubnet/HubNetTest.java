/*
 * Drives the whole application through HubNet from the user interface. The first test starts a
 * local server on a free port, logs in through the login dialog, and checks two things: broadcasts
 * reach the server as uploads, and rows added on the server come back as messages with a source
 * and a tag, including interleaved, empty and unreadable rows and the error dialogs they raise.
 * The second test opens computer clients and checks enter, send, broadcast and exit messages. Each
 * wait is a poll with a bound: dialog finds windows by title, collect flattens a window, press
 * clicks by label, and waitFor repeats a reporter.
 */
package nLogo.hubnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import navigator.NavigatorServer;
import nLogo.window.App;
import nLogo.window.Engine;
import nLogo.window.ModelLoader;

import org.junit.Test;

public class HubNetTest {
  App app;

  /**
   * Dialogs are opened by other threads, so this polls up to 200 times, 50 ms apart (about ten
   * seconds), for a showing Dialog with exactly this title. If none appears, it fails the test.
   */
  static Dialog dialog(String title) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      Window[] windows = Window.getWindows();
      for (int j = 0; j < windows.length; j++)
        if (windows[j] instanceof Dialog && windows[j].isShowing()
            && title.equals(((Dialog) windows[j]).getTitle()))
          return (Dialog) windows[j];
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog " + title);
  }

  // the window's buttons, text fields and labels, in order
  static void collect(Container c, Vector found) {
    // Adds every component, not only buttons and fields, each parent before its children. The
    // text-field filling below depends on this depth-first order.
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      found.addElement(children[i]);
      if (children[i] instanceof Container)
        collect((Container) children[i], found);
    }
  }

  /**
   * Sends ACTION_PERFORMED straight to each Button whose label matches, so its listeners run as if
   * it were clicked. If no label matches, nothing happens and the test goes on.
   */
  static void press(Container dialog, String label) {
    Vector found = new Vector();
    collect(dialog, found);
    for (int i = 0; i < found.size(); i++)
      if (found.elementAt(i) instanceof Button
          && ((Button) found.elementAt(i)).getLabel().equals(label))
        ((Button) found.elementAt(i)).dispatchEvent
          (new ActionEvent(found.elementAt(i), ActionEvent.ACTION_PERFORMED, label));
  }

  Object waitFor(String reporter, Object expected) throws Exception {
    Object value = null;
    // value starts as null, so the reporter is always asked at least once. After 100 tries the
    // last value is returned whether it matched or not; callers either assert on it or use the
    // call only as a wait.
    for (int i = 0; i < 100 && !expected.equals(value); i++) {
      value = app.report(reporter);
      Thread.sleep(50);
    }
    return value;
  }

  // the sources of the messages fetched until count have come, for ten seconds at most; each
  // message, as Dump writes it, goes in messages under its source
  Vector fetchMessages(int count, Hashtable messages) throws Exception {
    Vector sources = new Vector();
    // Each round fetches at most one message and sleeps only when none waits, so the sleeping adds
    // up to about ten seconds at most.
    for (int i = 0; i < 200 && sources.size() < count; i++) {
      if (Boolean.TRUE.equals(app.report("hubnet-message-waiting?"))) {
        app.command("hubnet-fetch-message");
        sources.addElement(app.report("hubnet-message-source"));
        // Sources are keys, so a second message from the same source replaces the first in
        // messages.
        messages.put(sources.lastElement(),
                     nLogo.agent.Dump.logoObject(app.report("hubnet-message")));
      }
      else
        Thread.sleep(50);
    }
    return sources;
  }

  @Test
  public void calculatorsLogInGetBroadcastsAndSendMessages() throws Exception {
    // Port 0 lets the server pick a free port, which port() reads back for the login form.
    NavigatorServer server = new NavigatorServer(0);
    server.addUser("teacher", "secret");
    App.main(new String[0]);
    // App.main keeps the running instance in a private static field. Reflection reads that field
    // so the test can send commands and reporters to it.
    java.lang.reflect.Field field = App.class.getDeclaredField("app");
    field.setAccessible(true);
    app = (App) field.get(null);

    // The interface command runs on its own thread so that this thread stays free to answer the
    // login and notice dialogs the command opens.
    Thread setup = new Thread() {
        public void run() {
          try {
            app.command("hubnet-set-client-interface \"TI-83+\" [\"Class\" [\"A\" \"L1\" \"[A]\"]]");
          }
          catch (Exception ex) {
            throw new RuntimeException(ex);
          }
        }
      };
    setup.start();
    // the login dialog's proxy points the program at the stand-in on this machine
    Dialog login = dialog("TI-Navigator Login");
    Vector found = new Vector();
    collect(login, found);
    // These go into the dialog's TextFields in the order collect finds them. The last two send the
    // proxy to the loopback address and the server's port.
    String[] values = { "teacher", "secret", "navigator.invalid", "127.0.0.1",
                        String.valueOf(server.port()) };
    int next = 0;
    for (int i = 0; i < found.size(); i++)
      if (found.elementAt(i) instanceof TextField)
        ((TextField) found.elementAt(i)).setText(values[next++]);
    press(login, "Login");
    press(dialog("Notice"), "Close");
    // Waits at most ten seconds for the command, then checks that a connection exists.
    setup.join(10000);
    Engine nle = (Engine) ModelLoader.find(app, Engine.class);
    assertTrue(nle.hubnetManager.connectionsExist());

    app.command("hubnet-broadcast \"A\" 5");
    app.command("hubnet-broadcast \"L1\" [1 2.5 -3]");
    // Waits only for L1, the later broadcast. A's upload is checked right after without a wait of
    // its own.
    for (int i = 0; i < 100 && server.uploads("L1").isEmpty(); i++)
      Thread.sleep(50);
    assertEquals("[5.0]", server.uploads("A").toString());
    // A list goes up as numbers in braces with each written as a double: [1 2.5 -3] becomes
    // {1.0,2.5,-3.0}.
    assertEquals("[{1.0,2.5,-3.0}]", server.uploads("L1").toString());

    // The last three arguments are the tag, the value text and the source, as the reports below
    // show.
    server.addRow("Ann", "Lee", "A", "7", "ann");
    assertEquals(Boolean.TRUE, waitFor("hubnet-message-waiting?", Boolean.TRUE));
    app.command("hubnet-fetch-message");
    assertEquals(new Integer(7), app.report("hubnet-message"));
    assertEquals("ann", app.report("hubnet-message-source"));
    assertEquals("A", app.report("hubnet-message-tag"));

    // rows of two tags that come in between polls all arrive, each once
    server.addRow("Bo", "Ma", "L1", "{1,2}", "b1");
    server.addRow("Cy", "Ng", "A", "1", "c1");
    server.addRow("Bo", "Ma", "L1", "{3}", "b2");
    server.addRow("Cy", "Ng", "A", "2", "c2");
    // The four rows may arrive in any order. After a second's pause no message may still be
    // waiting, which rules out a row delivered twice.
    Vector sources = fetchMessages(4, new Hashtable());
    Thread.sleep(1000);
    assertEquals(Boolean.FALSE, app.report("hubnet-message-waiting?"));
    assertEquals(4, sources.size());
    for (int i = 0; i < 4; i++)
      assertTrue(sources.toString(), sources.contains(new String[] { "b1", "c1", "b2", "c2" }[i]));

    // an empty list, and a row with no value, don't hold up the rows after them
    server.addRow("Di", "Oz", "L1", "{}", "d1");
    server.addRow("Ed", "Ng", "A", "", "e1");
    server.addRow("Fa", "Lu", "A", "3", "f1");
    Hashtable messages = new Hashtable();
    assertEquals(3, fetchMessages(3, messages).size());
    // An empty brace list becomes an empty list. The row with no value is only counted, so the
    // check is that it does not block f1.
    assertEquals("[]", messages.get("d1"));

    // a matrix from a calculator is not a kind the program reads
    server.addRow("Cy", "Fox", "[A]", "[[1,2]]", "cy");
    waitFor("hubnet-message-waiting?", Boolean.TRUE);
    app.command("hubnet-fetch-message");
    assertEquals("cy", app.report("hubnet-message-source"));
    // Reading the message, not fetching it, is what raises the error dialog for the [A] tag.
    app.report("hubnet-message");
    Dialog error = dialog("Runtime Error");
    found = new Vector();
    collect(error, found);
    StringBuffer text = new StringBuffer();
    // The error text may sit in a Label or in the program's own TextArea, so both are read.
    for (int i = 0; i < found.size(); i++) {
      if (found.elementAt(i) instanceof Label)
        text.append(((Label) found.elementAt(i)).getText());
      if (found.elementAt(i) instanceof nLogo.awt.TextArea)
        text.append(((nLogo.awt.TextArea) found.elementAt(i)).getText());
    }
    assertTrue(text.toString(), text.toString().indexOf("invalid HubNet type for the tag [A]") != -1);
    press(error, "Dismiss");

    // hubnet-send's error names the input it was given
    app.command("hubnet-send first [5] \"A\" 5");
    error = dialog("Runtime Error");
    found = new Vector();
    collect(error, found);
    text = new StringBuffer();
    for (int i = 0; i < found.size(); i++)
      if (found.elementAt(i) instanceof nLogo.awt.TextArea)
        text.append(((nLogo.awt.TextArea) found.elementAt(i)).getText());
    assertTrue(text.toString(), text.toString().indexOf("but got a number 5 instead") != -1);
    press(error, "Dismiss");
    app.command("hubnet-reset");
    server.stop();
  }

  // a client that hubnet-client opened, logged in under the name
  nLogo.hubnet.client.Client client(String name) throws Exception {
    // hubnet-client runs on another thread because it opens the user-name dialog that this thread
    // answers.
    new Thread() {
      public void run() {
        try {
          app.command("hubnet-client");
        }
        catch (Exception ex) {
          throw new RuntimeException(ex);
        }
      }
    }.start();
    Dialog ask = dialog("HubNet user name");
    Vector found = new Vector();
    collect(ask, found);
    for (int i = 0; i < found.size(); i++)
      if (found.elementAt(i) instanceof nLogo.awt.TextArea)
        ((nLogo.awt.TextArea) found.elementAt(i)).setText(name);
    press(ask, "OK");
    // Waits up to ten seconds for a showing Client window with this userName, which shows that its
    // login finished.
    for (int i = 0; i < 200; i++) {
      Window[] windows = Window.getWindows();
      for (int j = 0; j < windows.length; j++)
        if (windows[j] instanceof nLogo.hubnet.client.Client && windows[j].isShowing()
            && name.equals(((nLogo.hubnet.client.Client) windows[j]).userName()))
          return (nLogo.hubnet.client.Client) windows[j];
      Thread.sleep(50);
    }
    throw new AssertionError("no client " + name);
  }

  // the next message, as source, tag and kind
  String nextMessage() throws Exception {
    waitFor("hubnet-message-waiting?", Boolean.TRUE);
    app.command("hubnet-fetch-message");
    // Enter and exit messages are checked before the tag, so they read as "name entered" or "name
    // left". Any other message reads as its source and tag.
    if (Boolean.TRUE.equals(app.report("hubnet-enter-message?")))
      return app.report("hubnet-message-source") + " entered";
    if (Boolean.TRUE.equals(app.report("hubnet-exit-message?")))
      return app.report("hubnet-message-source") + " left";
    return app.report("hubnet-message-source") + " " + app.report("hubnet-message-tag");
  }

  String monitor(nLogo.hubnet.client.Client client, String expected) throws Exception {
    // Polls the "clicks" monitor for up to five seconds and returns its last text. expected only
    // ends the wait early.
    for (int i = 0; i < 100 && !expected.equals(client.monitorText("clicks")); i++)
      Thread.sleep(50);
    return client.monitorText("clicks");
  }

  @Test(timeout = 60000)
  public void computerClientsLogInSendTakeWhatIsSentAndLeave() throws Exception {
    App.main(new String[0]);
    java.lang.reflect.Field field = App.class.getDeclaredField("app");
    field.setAccessible(true);
    app = (App) field.get(null);
    app.command("hubnet-set-client-interface \"COMPUTER\" [\"models/HubNet/Clicker Client.nlogo\"]");
    nLogo.hubnet.client.Client ann = client("ann");
    assertEquals("ann entered", nextMessage());
    press(ann, "click");
    assertEquals("ann click", nextMessage());
    app.command("hubnet-broadcast \"clicks\" 7");
    assertEquals("7", monitor(ann, "7"));
    nLogo.hubnet.client.Client bo = client("bo");
    assertEquals("bo entered", nextMessage());
    app.command("hubnet-send \"ann\" \"clicks\" 9");
    assertEquals("9", monitor(ann, "9"));
    // The pause gives a misdelivered send time to show up before checking that bo's monitor is
    // still empty.
    Thread.sleep(300);
    assertEquals("", bo.monitorText("clicks"));
    // Closing ann's window is the logout that produces the exit message.
    ann.dispatchEvent(new java.awt.event.WindowEvent(ann, java.awt.event.WindowEvent.WINDOW_CLOSING));
    assertEquals("ann left", nextMessage());
    app.command("hubnet-reset");
  }
}
