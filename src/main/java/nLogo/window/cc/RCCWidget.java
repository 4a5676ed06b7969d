/*
 * Builds the command center panel: a title row with a Clear button, an output area, then a last
 * row with the agent prompt, the command line and a history prompt, all placed by one
 * GridBagLayout. The anonymous ExecuteLine repaints the prompt after every history step or
 * execution-string change, so the prompt always matches the line's state. A load-begin event
 * empties the line's history and buffer, resets the agent class to the observer and clears the
 * output. Cycle events rotate the agent class the line runs commands as. save and load write and
 * read the widget's bounds.
 */
package nLogo.window.cc;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import nLogo.awt.Borders;
import nLogo.awt.IconButton;
import nLogo.awt.Label;
import nLogo.awt.Saveable;
import nLogo.awt.WidgetContainer;
import nLogo.event.CycleCCEvent;
import nLogo.event.CycleCCEventHandler;
import nLogo.event.DirtyEventRaiser;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.window.CommandCenterInterface;
import nLogo.window.OutputWidget;

public class RCCWidget
        extends WidgetContainer
        implements CommandCenterInterface,
                   LoadBeginEventHandler,
                   DirtyEventRaiser,
                   CycleCCEventHandler,
                   Saveable {

  final OutputWidget output = new OutputWidget();

  /**
   * Each override calls super first, so the prompt repaints after the line's state has changed.
   */
  private final ExecuteLine exLine = new ExecuteLine(true) {
    public final void cycleListForward() {
      super.cycleListForward();
      repaintPrompt();
    }

    public final void cycleListBack() {
      super.cycleListBack();
      repaintPrompt();
    }

    public final void setExecutionString(ExecutionString es) {
      super.setExecutionString(es);
      repaintPrompt();
    }
  };

  private final LinePrompt prompt = new LinePrompt(exLine);

  public String classDisplayName() { return "Command Center"; }

  /**
   * The prompt is repainted explicitly because it shows state held by exLine, which does not
   * redraw the prompt itself.
   */
  final void repaintPrompt() { prompt.repaint(); }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Children are painted after the convex border so the border does not cover them.
    Borders.drawConvexRect(g, this);
    this.paintChildren(g);
  }

  /**
   * Focus requests go to the command line, so focusing the widget lets the user type a command
   * straight away.
   */
  public void requestFocus() { exLine.requestFocus(); }

  public void handleLoadBeginEvent(LoadBeginEvent e) {
    exLine.clearList();
    exLine.clearBuffer();
    exLine.agentClass(nLogo.agent.Observer.class);
    repaintPrompt();
    output.clearOutput();
  }

  public void handleCycleCCEvent(CycleCCEvent e) {
    // Forward runs Observer to Turtle to Patch and back to Observer, and backward runs the other
    // way; for example, Turtle going backward gives Observer. Any other agent class stays as it
    // is, but the prompt is still repainted and focus still moves to the line.
    if (exLine.agentClass() == nLogo.agent.Observer.class)
      exLine.agentClass
              (e.forward()
                      ? nLogo.agent.Turtle.class
                      : nLogo.agent.Patch.class);
    else if (exLine.agentClass() == nLogo.agent.Turtle.class)
      exLine.agentClass
              (e.forward()
                      ? nLogo.agent.Patch.class
                      : nLogo.agent.Observer.class);

    else if (exLine.agentClass() == nLogo.agent.Patch.class)
      exLine.agentClass
              (e.forward()
                      ? nLogo.agent.Observer.class
                      : nLogo.agent.Turtle.class);
    repaintPrompt();
    exLine.requestFocus();
  }

  public boolean zoomSubcomponents() {
    return true;
  }

  public String save() {
    StringBuffer s = new StringBuffer();
    s.append("CC-WINDOW\n");
    s.append(nLogo.window.Zoomer.boundsString(this));
    // A missing or empty name is saved as NIL so the line is never blank.
    if (displayName() == null || displayName().equals(""))
      s.append("NIL\n");
    else
      s.append(displayName() + "\n");
    return s.toString();
  }

  public Object load(String[] strings) {
    // strings[1] to strings[4] hold the corners x1, y1, x2, y2, and only the size is applied: 10,
    // 20, 310, 220 gives 300 by 200. Non-numeric text makes Integer.parseInt throw, and an array
    // with fewer than five entries throws out of range.
    int x1 = Integer.parseInt(strings[1]);
    int y1 = Integer.parseInt(strings[2]);
    int x2 = Integer.parseInt(strings[3]);
    int y2 = Integer.parseInt(strings[4]);
    setSize(x2 - x1, y2 - y1);
    return this;
  }

  // CONSTRUCTOR
  public RCCWidget() {
    setBackground(nLogo.window.InterfaceColors.COMMAND_CENTER_BACKGROUND);
    displayName("Command Center");
    GridBagLayout gridbag = new GridBagLayout();
    setLayout(gridbag);
    GridBagConstraints c = new GridBagConstraints();

    // One GridBagConstraints object is reused, so any field not reset carries on to later
    // components; the output row keeps weightx 2 from the title row.
    c.insets = new Insets(3, 3, 0, 3);
    Label titleLabel = new Label("Command Center", true);
    IconButton clearButton = new IconButton() {
      public final void action() {
        output.clearOutput();
      }

      // The small font is set in addNotify, so it is applied when the button joins a displayed
      // hierarchy.
      public final void addNotify() {
        super.addNotify();
        setFont(new Font("Sans-serif", Font.PLAIN, 9));
      }
    };
    clearButton.setBackground(nLogo.window.InterfaceColors.COMMAND_CENTER_BACKGROUND);
    clearButton.displayName("Clear");
    WidgetContainer rowPanel = new WidgetContainer();
    rowPanel.setOpaque(false);
    rowPanel.setLayout(new BorderLayout());
    rowPanel.add(titleLabel, BorderLayout.WEST);
    WidgetContainer spacerPanel = new WidgetContainer();
    spacerPanel.setOpaque(false);
    rowPanel.add(spacerPanel, BorderLayout.CENTER);
    rowPanel.add(clearButton, BorderLayout.EAST);
    c.weightx = 2;
    c.fill = GridBagConstraints.BOTH;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(rowPanel, c);
    add(rowPanel);

    c.insets = new Insets(0, 3, 0, 3);
    c.gridwidth = GridBagConstraints.REMAINDER;
    // RELATIVE height makes the output the next-to-last row, and weighty 1 gives it all the spare
    // vertical space.
    c.gridheight = GridBagConstraints.RELATIVE;
    c.weighty = 1;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(output, c);
    add(output);

    final HistoryPrompt historyPrompt = new HistoryPrompt(exLine);

    c.insets = new Insets(0, 3, 3, 0);
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0;
    c.weighty = 0;
    c.anchor = GridBagConstraints.SOUTHWEST;
    c.fill = GridBagConstraints.NONE;
    gridbag.setConstraints(prompt, c);
    add(prompt);

    // Only the command line stretches across the last row; the prompt keeps its own size at the
    // lower left.
    c.weightx = 1;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(exLine, c);
    add(exLine);

    c.insets = new Insets(3, 3, 0, 3);
    // REMAINDER closes the last row after the history prompt.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 0;
    c.weighty = 0;
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.NONE;
    gridbag.setConstraints(historyPrompt, c);
    add(historyPrompt);
  }
}
