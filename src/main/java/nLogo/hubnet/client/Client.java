package nLogo.hubnet.client;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.agent.Dump;
import nLogo.agent.LogoList;
import nLogo.awt.InputDialog;
import nLogo.awt.OptionDialog;
import nLogo.filter.SLTFilter;
import nLogo.hubnet.HubNetUtils;
import nLogo.hubnet.message.GraphicsWindowUpdate;
import nLogo.hubnet.message.WidgetControl;
import nLogo.util.Exceptions;

/**
 * A HubNet computer client in a window of its own, connected to the server on this machine. It
 * asks for a user name, shows the client interface's widgets where the interface puts them,
 * sends a button pressed or a value changed with the widget's name as tag (a click in its
 * graphics window as "Graphics Window" with the patch's coordinates), shows what the model
 * sends each tag, and logs out when closed. With a delay it is a robot: it works its own widgets,
 * one action every delay milliseconds. The widgets are plain AWT parts, since the program's own
 * widget classes run model code through its engine, which a client has not.
 */
public class Client extends java.awt.Frame {
  /**
   * Shared by all clients in this JVM, so robots are numbered 1, 2, 3 in the order they log in.
   */
  private static int robots = 0;
  private final int port;
  private final int delay;
  /**
   * With no layout, each widget stays exactly at the bounds its record gives.
   */
  private final Panel panel = new Panel(null);
  private final Hashtable widgets = new Hashtable(); // tag -> the widget's part that shows it
  private final Vector actors = new Vector(); // what a robot works
  private Socket socket;
  private ObjectOutputStream out;
  private View view;
  private String userName;

  public Client(int port, int delay) {
    super("HubNet Client");
    this.port = port;
    this.delay = delay;
    setBackground(Color.lightGray);
    add(panel);
    addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(java.awt.event.WindowEvent e) {
          close();
        }
      });
  }

  public String userName() {
    return userName;
  }

  /**
   * Logs in on a thread of its own, then shows the window.
   */
  public void start() {
    // Login waits on a dialog and on the socket, so it runs here, and this thread then stays to
    // read messages.
    new Thread("nLogo.hubnet.client.Client") {
      public void run() {
        login();
      }
    }.start();
  }

  private void login() {
    try {
      // A robot takes the next number as its name and never asks.
      String name = delay > 0 ? "robot " + (++robots)
        : InputDialog.show(this, "HubNet user name", "", new String[] { "Cancel", "OK" });
      // A cancelled dialog gives null: the window goes without connecting.
      if (name == null) {
        dispose();
        return;
      }
      // the dialog's text area keeps the Enter that ends the name
      name = name.trim();
      socket = new Socket("127.0.0.1", port);
      out = new ObjectOutputStream(socket.getOutputStream());
      // The header is flushed before the input stream is made: each ObjectInputStream waits for
      // the other side's header, and the server does the same, else both would block.
      out.flush();
      ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
      out.writeObject(name);
      out.flush();
      // The server answers TRUE and then the interface source, or FALSE and then the reason.
      if (!((Boolean) in.readObject()).booleanValue()) {
        String reason = (String) in.readObject();
        socket.close();
        OptionDialog.show(this, "HubNet", reason, new String[] { "OK" });
        dispose();
        return;
      }
      userName = name;
      setTitle("HubNet Client: " + name);
      // The interface is read before any other message, so the widgets exist before values arrive.
      build((String) in.readObject());
      setVisible(true);
      // The robot starts after the window is shown, since its loop ends once the window is not
      // displayable.
      if (delay > 0)
        robot();
      // Runs until the socket fails; the window then closes.
      while (true)
        receive(in.readObject());
    }
    catch (IOException ex) {
      Exceptions.ignore(ex); // the server or this window closed the connection
    }
    catch (ClassNotFoundException ex) {
      Exceptions.handle(ex);
    }
    // Reached after any failure, so a dropped connection always closes the window.
    close();
  }

  void close() {
    try {
      if (socket != null)
        socket.close();
    }
    catch (IOException ex) {
      Exceptions.ignore(ex);
    }
    dispose();
  }

  void send(String tag, Object value) {
    try {
      // Listeners and the robot thread may send at once; the lock keeps each object whole on the
      // stream.
      synchronized (out) {
        out.writeObject(new WidgetControl(value, tag));
        out.flush();
        // reset drops the stream's memory of written objects, so a value sent again is written
        // anew, not as a back-reference.
        out.reset();
      }
    }
    catch (IOException ex) {
      // A failed write closes the window; the read loop then ends on its closed socket.
      close();
    }
  }

  /// the client interface

  private void build(String source) {
    // One record per widget from the model file's resource section, its lines as the fields.
    Vector records = SLTFilter.parseResource((Vector) SLTFilter.parseString(source).get("resource"));
    // The window is at least 100 by 50, and 10 pixels past the farthest widget. Example: a widget
    // ending at x 240 gives width 250.
    int width = 100;
    int height = 50;
    for (int i = 0; i < records.size(); i++) {
      Vector lines = (Vector) records.elementAt(i);
      String[] r = new String[lines.size()];
      lines.copyInto(r);
      Component widget = widget(r);
      // Unknown widget kinds are skipped, and no space is kept for them.
      if (widget == null)
        continue;
      // Fields 1 to 4 are the left, top, right and bottom edges.
      int x1 = Integer.parseInt(r[1]);
      int y1 = Integer.parseInt(r[2]);
      int x2 = Integer.parseInt(r[3]);
      int y2 = Integer.parseInt(r[4]);
      widget.setBounds(x1, y1, x2 - x1, y2 - y1);
      panel.add(widget);
      width = Math.max(width, x2 + 10);
      height = Math.max(height, y2 + 10);
    }
    // pack comes first so the insets are known before the size is set.
    pack();
    java.awt.Insets insets = getInsets();
    setSize(width + insets.left + insets.right, height + insets.top + insets.bottom);
  }

  private Component widget(String[] r) {
    // Field 5 is the widget's name, used as its tag; a record without one gets an empty tag.
    final String tag = r.length > 5 ? r[5] : "";
    if (r[0].equals("BUTTON")) {
      Button button = new Button(tag);
      button.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent e) {
            // A press carries FALSE; only the tag tells which button.
            send(tag, Boolean.FALSE);
          }
        });
      // Buttons go to actors but not to widgets: the model has nothing to show in them.
      actors.addElement(button);
      return button;
    }
    // Fields 7 to 10 are min, max, value and increment.
    if (r[0].equals("SLIDER"))
      return new Slider(tag, Double.parseDouble(r[7]), Double.parseDouble(r[8]),
                        Double.parseDouble(r[9]), Double.parseDouble(r[10]));
    if (r[0].equals("SWITCH")) {
      // Field 7 is 1 when the switch is on.
      final Checkbox box = new Checkbox(tag, r.length > 7 && r[7].equals("1"));
      box.addItemListener(new java.awt.event.ItemListener() {
          public void itemStateChanged(java.awt.event.ItemEvent e) {
            send(tag, Boolean.valueOf(box.getState()));
          }
        });
      widgets.put(tag, box);
      actors.addElement(box);
      return box;
    }
    if (r[0].equals("CHOOSER")) {
      final Choice choice = new Choice();
      // the choices as the program's chooser saves them: separated by tabs, NIL for none
      java.util.StringTokenizer items =
        new java.util.StringTokenizer(r.length > 7 && !r[7].equals("NIL") ? r[7] : "", "\t");
      while (items.hasMoreTokens()) {
        String item = items.nextToken();
        if (item.trim().length() > 0)
          choice.add(item.trim());
      }
      choice.addItemListener(new java.awt.event.ItemListener() {
          public void itemStateChanged(java.awt.event.ItemEvent e) {
            send(tag, choice.getSelectedItem());
          }
        });
      Panel chooser = new Panel(new java.awt.BorderLayout());
      chooser.add(new Label(tag), java.awt.BorderLayout.NORTH);
      chooser.add(choice, java.awt.BorderLayout.CENTER);
      widgets.put(tag, choice);
      actors.addElement(choice);
      return chooser;
    }
    if (r[0].equals("MONITOR")) {
      Panel monitor = new Panel(new java.awt.BorderLayout());
      Label value = new Label("");
      value.setBackground(Color.white);
      monitor.add(new Label(tag), java.awt.BorderLayout.NORTH);
      monitor.add(value, java.awt.BorderLayout.CENTER);
      // Monitors are not actors: a robot has nothing to work in them.
      widgets.put(tag, value);
      return monitor;
    }
    if (r[0].equals("GRAPHICS-WINDOW")) {
      // Field 7 is the patch size in pixels.
      view = new View(Double.parseDouble(r[7]));
      // Only one graphics window is kept; a later one takes its place.
      actors.addElement(view);
      return view;
    }
    return null;
  }

  /**
   * What the model sends: a value for a tag's widget, or the view.
   */
  private void receive(Object message) {
    // An update that comes before any graphics window is built is dropped.
    if (message instanceof GraphicsWindowUpdate && view != null) {
      view.patches = ((GraphicsWindowUpdate) message).clientPatches();
      view.repaint();
    }
    if (!(message instanceof WidgetControl))
      return;
    // A tag no widget has, or a value of the wrong kind, is ignored.
    Object widget = widgets.get(((WidgetControl) message).tag());
    Object value = ((WidgetControl) message).value();
    // Setting an AWT widget from code fires none of its listeners, so a value from the model is
    // not sent back.
    if (widget instanceof Label)
      ((Label) widget).setText(Dump.logoObject(value));
    else if (widget instanceof Slider && value instanceof Number)
      ((Slider) widget).value(((Number) value).doubleValue());
    else if (widget instanceof Checkbox && value instanceof Boolean)
      ((Checkbox) widget).setState(((Boolean) value).booleanValue());
    else if (widget instanceof Choice)
      ((Choice) widget).select(Dump.logoObject(value));
  }

  /**
   * What the interface's monitor of the tag shows, or null.
   */
  public String monitorText(String tag) {
    Object widget = widgets.get(tag);
    return widget instanceof Label ? ((Label) widget).getText() : null;
  }

  /// the robot

  private void robot() {
    new Thread("nLogo.hubnet.client.Client robot") {
      public void run() {
        java.util.Random random = new java.util.Random();
        // Stops when the window is disposed or there is nothing to work.
        while (isDisplayable() && !actors.isEmpty()) {
          Object actor = actors.elementAt(random.nextInt(actors.size()));
          if (actor instanceof Button)
            send(((Button) actor).getLabel(), Boolean.FALSE);
          else if (actor instanceof Slider)
            ((Slider) actor).choose(random.nextDouble());
          else if (actor instanceof Checkbox) {
            Checkbox box = (Checkbox) actor;
            // setState fires no listener, so the robot sends the new state itself.
            box.setState(!box.getState());
            send(box.getLabel(), Boolean.valueOf(box.getState()));
          }
          else if (actor instanceof Choice && ((Choice) actor).getItemCount() > 0) {
            Choice choice = (Choice) actor;
            choice.select(random.nextInt(choice.getItemCount()));
            // A Choice holds no name, so its tag is found in widgets.
            send(tagOf(choice), choice.getSelectedItem());
          }
          else if (actor instanceof View)
            ((View) actor).click(random.nextInt(Math.max(1, view.getWidth())),
                                 random.nextInt(Math.max(1, view.getHeight())));
          try {
            Thread.sleep(delay);
          }
          catch (InterruptedException ex) {
            Exceptions.ignore(ex);
          }
        }
      }
    }.start();
  }

  private String tagOf(Object widget) {
    // Matches by identity; a widget not in widgets gives an empty tag.
    for (java.util.Enumeration e = widgets.keys(); e.hasMoreElements();) {
      Object tag = e.nextElement();
      if (widgets.get(tag) == widget)
        return (String) tag;
    }
    return "";
  }

  /**
   * A slider: its name and value over a scrollbar of its steps.
   */
  private class Slider extends Panel {
    private final String tag;
    private final double min;
    private final double increment;
    private final Label label = new Label();
    private final Scrollbar bar;

    Slider(String tag, double min, double max, double value, double increment) {
      super(new java.awt.BorderLayout());
      this.tag = tag;
      this.min = min;
      this.increment = increment;
      // Example: min 0, max 100 and increment 0.5 give 200 steps, so 201 bar positions.
      int steps = (int) Math.round((max - min) / increment);
      // A visible amount of 1 lets the value reach the last step, since a Scrollbar's value stops
      // at maximum minus visible amount.
      bar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, steps + 1);
      add(label, java.awt.BorderLayout.NORTH);
      add(bar, java.awt.BorderLayout.CENTER);
      value(value);
      bar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
          public void adjustmentValueChanged(java.awt.event.AdjustmentEvent e) {
            showValue();
            Slider.this.send();
          }
        });
      widgets.put(tag, this);
      actors.addElement(this);
    }

    // as the program's slider reports it: a whole value is an Integer
    private Number value() {
      // Example: min 10, increment 0.5 and the bar at 4 give 12, reported as an Integer.
      return nLogo.util.Utils.numberObject
        (nLogo.util.Utils.approximate(min + bar.getValue() * increment, 6));
    }

    void value(double value) {
      // A value off the grid goes to the nearest step.
      bar.setValue((int) Math.round((value - min) / increment));
      showValue();
    }

    private void showValue() {
      label.setText(tag + " " + Dump.logoObject(value()));
    }

    void send() {
      Client.this.send(tag, value());
    }

    // a robot's move: a value at that fraction of the range
    void choose(double fraction) {
      // Example: maximum 201 and fraction 0.5 give position 100.
      bar.setValue((int) (fraction * (bar.getMaximum() - 1)));
      showValue();
      send();
    }
  }

  /**
   * The view: the patches and turtles of the last update. A click sends the patch's coordinates.
   */
  private class View extends java.awt.Canvas {
    private final double patchSize;
    Vector patches = null;

    View(double patchSize) {
      this.patchSize = patchSize;
      setBackground(Color.black);
      addMouseListener(new java.awt.event.MouseAdapter() {
          public void mousePressed(java.awt.event.MouseEvent e) {
            click(e.getX(), e.getY());
          }
        });
    }

    void click(int x, int y) {
      if (patches == null)
        return;
      // Element 0 holds the world's edges.
      double[] edges = (double[]) patches.elementAt(0);
      LogoList point = new LogoList();
      // Example: patch size 10, edges 5 and a click at 57, 57 give patch 0, 0.
      point.addElement(new Double(Math.round(x / patchSize - edges[0] - 0.5)));
      point.addElement(new Double(Math.round(edges[1] + 0.5 - y / patchSize)));
      send(HubNetUtils.GRAPHICS_WINDOW_STRING, point);
    }

    public void paint(Graphics g) {
      // A local copy, since the reader thread may replace patches while this paints.
      Vector drawn = patches;
      if (drawn == null)
        return;
      double[] edges = (double[]) drawn.elementAt(0);
      // Rounded up so neighbouring patches leave no gaps.
      int size = (int) Math.ceil(patchSize);
      for (int i = 1; i < drawn.size(); i++) {
        double[] agent = (double[]) drawn.elementAt(i);
        // Example: patch size 10, left edge 5 and pxcor -5 give x 0.
        int x = (int) ((agent[0] + edges[0]) * patchSize);
        int y = (int) ((edges[1] - agent[1]) * patchSize);
        g.setColor(nLogo.agent.Color.getColor(agent[2]));
        // Three entries mark a patch, drawn as a square; a turtle has five and is drawn as a
        // circle.
        if (agent.length == 3)
          g.fillRect(x, y, size, size);
        else
          g.fillOval(x, y, size, size);
      }
    }
  }
}
