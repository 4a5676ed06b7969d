/*
 * Runs one accept thread plus, for each logged-in client, a reader thread and a writer thread. All
 * of these threads share the clients table, and each check and claim of a name and each walk over
 * the table happens under its lock. Every reader adds rows to savedRows until getSavedClientData
 * drains them. Each new client is sent interfaceSource as it stands when it logs in, so
 * setClientInterface comes before start.
 */
package nLogo.hubnet.server;

import java.awt.Frame;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.filter.SLTFilter;
import nLogo.hubnet.CompConnection;
import nLogo.hubnet.message.WidgetControl;
import nLogo.shapes.ShapeModel;
import nLogo.util.Exceptions;
import nLogo.util.FileIO;

/**
 * Serves a client interface to computer clients on a port of this machine. A client sends its
 * user name, which no other client may have; it is sent whether it got in, then the client
 * interface (a model file whose widget section is the interface) and the view. What its widgets
 * send is kept as rows for the connection to read: "User ID", "Variable Name" (the widget's name),
 * "Value", and "Kind" (ENTER, EXIT or DATA). Each client has a queue of what is sent to it.
 */
public class Server implements Runnable {
  private final CompConnection connection;
  private final ServerSocket serverSocket;
  /**
   * User name to that user's connection thread.
   */
  private final Hashtable clients = new Hashtable();
  /**
   * Rows from all reader threads in arrival order, waiting for getSavedClientData.
   */
  private final Vector savedRows = new Vector();
  private String interfaceSource;
  private Hashtable interfaceHt;
  private Vector shapes;
  private java.awt.List userList;
  private Frame controlCenter;

  public Server(CompConnection connection, int port, Frame frame) throws IOException {
    this.connection = connection;
    // Bound to the loopback address, so only clients on this machine can connect; up to 50 pending
    // connections wait for accept.
    serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
  }

  public void setClientInterface(String fileName) throws IOException {
    String source = FileIO.file2String(fileName);
    Hashtable sections = SLTFilter.parseString(source);
    if (sections == null)
      throw new IOException(fileName + " is not a model file");
    // The fields change only after parsing succeeds, so a file that is not a model leaves the
    // previous interface in place.
    interfaceSource = source;
    interfaceHt = sections;
    // the resource section as the widgets' lines, as the connection reads it
    interfaceHt.put("resource", SLTFilter.parseResource((Vector) sections.get("resource")));
    shapes = SLTFilter.parseShapes((Vector) sections.get("shapes"));
  }

  public Hashtable interfaceHt() {
    return interfaceHt;
  }

  public void start() {
    new Thread(this, "nLogo.hubnet.server.Server").start();
  }

  public void run() {
    // Once shutdown closes the socket, accept throws and this check then ends the loop.
    while (!serverSocket.isClosed()) {
      try {
        new Client(serverSocket.accept()).start();
      }
      catch (IOException ex) {
        Exceptions.ignore(ex); // the server was shut down
      }
    }
  }

  public void shutdown() {
    try {
      serverSocket.close();
    }
    catch (IOException ex) {
      Exceptions.ignore(ex);
    }
    // The clients are copied under the lock and closed after the lock is released, because each
    // closing client thread locks clients to remove itself.
    Vector all = new Vector();
    synchronized (clients) {
      for (Enumeration e = clients.elements(); e.hasMoreElements();)
        all.addElement(e.nextElement());
    }
    for (int i = 0; i < all.size(); i++)
      ((Client) all.elementAt(i)).close();
    if (controlCenter != null)
      controlCenter.dispose();
  }

  /**
   * The rows that came since the last call.
   */
  public Vector getSavedClientData() {
    synchronized (savedRows) {
      // Vector.addElement in saveRow locks this same vector, so no row can arrive between the copy
      // and the clear and be lost.
      Vector rows = (Vector) savedRows.clone();
      savedRows.removeAllElements();
      return rows;
    }
  }

  private void saveRow(String user, String kind, String tag, Object value) {
    Hashtable row = new Hashtable();
    row.put("User ID", user);
    row.put("Kind", kind);
    // Hashtable refuses null values, so ENTER and EXIT rows simply lack these two keys.
    if (tag != null)
      row.put("Variable Name", tag);
    if (value != null)
      row.put("Value", value);
    savedRows.addElement(row);
  }

  public void broadcastMessage(Object message) {
    // send only queues, so holding the lock here never waits on a slow client's network.
    synchronized (clients) {
      for (Enumeration e = clients.elements(); e.hasMoreElements();)
        ((Client) e.nextElement()).send(message);
    }
  }

  public boolean sendUserMessage(String user, Object message) {
    Client client = (Client) clients.get(user);
    if (client == null)
      return false;
    client.send(message);
    return true;
  }

  public boolean clientHasGraphics() {
    // This relies on setClientInterface having replaced resource with parsed widget lines, each
    // starting with its type; with no interface there are no graphics.
    Vector widgets = interfaceHt == null ? new Vector() : (Vector) interfaceHt.get("resource");
    for (int i = 0; i < widgets.size(); i++)
      if (((Vector) widgets.elementAt(i)).elementAt(0).equals("GRAPHICS-WINDOW"))
        return true;
    return false;
  }

  /**
   * Where the shape stands among the client interface's shapes, or -1.
   */
  public int shapeIndex(String shapeName) {
    // The first case-insensitive match wins; for example, if "circle" is the third shape, "Circle"
    // gives 2.
    for (int i = 0; shapes != null && i < shapes.size(); i++)
      if (((ShapeModel) shapes.elementAt(i)).getName().equalsIgnoreCase(shapeName))
        return i;
    return -1;
  }

  public double averageSendQueueSize() {
    synchronized (clients) {
      if (clients.isEmpty())
        return 0;
      // For example, queues of 2 and 5 messages give 7 / 2 = 3.5.
      double total = 0;
      for (Enumeration e = clients.elements(); e.hasMoreElements();)
        total += ((Client) e.nextElement()).queue.size();
      return total / clients.size();
    }
  }

  /**
   * A window that lists the users logged in.
   */
  public void openControlCenter(Frame frame) {
    // The window is built once and reused: closing it only hides it, and it opens beside the given
    // frame when there is one.
    if (controlCenter == null) {
      controlCenter = new Frame("HubNet Control Center");
      userList = new java.awt.List(10);
      controlCenter.add(new java.awt.Label("Users logged in:"), java.awt.BorderLayout.NORTH);
      controlCenter.add(userList, java.awt.BorderLayout.CENTER);
      controlCenter.addWindowListener(new java.awt.event.WindowAdapter() {
          public void windowClosing(java.awt.event.WindowEvent e) {
            controlCenter.setVisible(false);
          }
        });
      controlCenter.setSize(250, 250);
      if (frame != null)
        controlCenter.setLocation(frame.getX() + frame.getWidth(), frame.getY());
    }
    listUsers();
    controlCenter.setVisible(true);
    controlCenter.toFront();
  }

  private void listUsers() {
    if (userList == null)
      return;
    userList.removeAll();
    synchronized (clients) {
      for (Enumeration e = clients.keys(); e.hasMoreElements();)
        userList.add((String) e.nextElement());
    }
  }

  /**
   * One client's connection: it reads what the client sends and writes what is queued for it.
   */
  private class Client extends Thread {
    private final Socket socket;
    private final Vector queue = new Vector();
    private ObjectOutputStream out;
    /**
     * Set only once the name is accepted; it decides whether leaving records an EXIT row.
     */
    private String name;

    Client(Socket socket) {
      super("nLogo.hubnet.server.Server client");
      this.socket = socket;
    }

    void send(Object message) {
      synchronized (queue) {
        queue.addElement(message);
        queue.notifyAll();
      }
    }

    void close() {
      try {
        socket.close();
      }
      catch (IOException ex) {
        Exceptions.ignore(ex);
      }
      // Wakes the writer so it sees the closed socket at once instead of after its wait times out.
      synchronized (queue) {
        queue.notifyAll();
      }
    }

    public void run() {
      try {
        // The output stream's header goes out before the input stream is opened, because
        // ObjectInputStream's constructor blocks until the peer's header arrives; the client opens
        // its streams in the same order, so the reverse order would leave both sides waiting.
        out = new ObjectOutputStream(socket.getOutputStream());
        out.flush();
        ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
        String wanted = (String) in.readObject();
        // Checking and claiming the name under one lock keeps two clients racing for the same name
        // from both getting in.
        synchronized (clients) {
          if (wanted.trim().length() == 0 || clients.containsKey(wanted)) {
            // A refusal is FALSE followed by the reason, which the client shows before closing; no
            // row is saved for it.
            out.writeObject(Boolean.FALSE);
            out.writeObject(wanted.trim().length() == 0 ? "A user name is needed; type one."
                            : "The name \"" + wanted + "\" is taken; choose another.");
            out.flush();
            socket.close();
            return;
          }
          name = wanted;
          clients.put(name, this);
        }
        // Written from this thread before the writer starts, so TRUE and the interface reach the
        // client before anything queued, such as the view.
        out.writeObject(Boolean.TRUE);
        out.writeObject(interfaceSource);
        out.flush();
        if (clientHasGraphics())
          send(connection.currentGraphicsWindowUpdate());
        saveRow(name, "ENTER", null, null);
        listUsers();
        new Thread("nLogo.hubnet.server.Server writer") {
          public void run() {
            write();
          }
        }.start();
        while (true) {
          Object message = in.readObject();
          if (message instanceof WidgetControl)
            saveRow(name, "DATA", ((WidgetControl) message).tag(),
                    ((WidgetControl) message).value());
        }
      }
      catch (IOException ex) {
        Exceptions.ignore(ex); // the client went away
      }
      catch (ClassNotFoundException ex) {
        Exceptions.handle(ex);
      }
      // Reached when reading fails or the socket closes; a refused name has already returned and
      // never gets here.
      if (name != null) {
        synchronized (clients) {
          clients.remove(name);
        }
        saveRow(name, "EXIT", null, null);
        listUsers();
      }
      close();
    }

    private void write() {
      try {
        while (!socket.isClosed()) {
          Object message;
          synchronized (queue) {
            while (queue.isEmpty() && !socket.isClosed())
              queue.wait(500);
            // Waking with nothing queued means the socket closed, and the outer loop then exits.
            if (queue.isEmpty())
              continue;
            message = queue.elementAt(0);
            queue.removeElementAt(0);
          }
          // Written outside the queue lock so that send never waits on the network.
          out.writeObject(message);
          out.flush();
          // reset makes the stream forget objects already sent, so a changed object sent again
          // goes out in full rather than as a back-reference, and the stream's table of sent
          // objects stops growing.
          out.reset();
        }
      }
      catch (IOException ex) {
        Exceptions.ignore(ex);
      }
      catch (InterruptedException ex) {
        Exceptions.ignore(ex);
      }
    }
  }
}
