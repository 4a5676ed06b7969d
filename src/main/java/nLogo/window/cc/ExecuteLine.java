package nLogo.window.cc;

import java.awt.BorderLayout;
import java.util.Vector;

import nLogo.agent.AgentSet;
import nLogo.agent.Observer;
import nLogo.awt.WidgetContainer;
import nLogo.command.Procedure;
import nLogo.compiler.CompilerError;
import nLogo.event.AddJobEvent;
import nLogo.event.CompilerEvent;
import nLogo.event.MoreSourceEvent;
import nLogo.event.MoreSourceEventRaiser;
import nLogo.event.OverflowEvent;
import nLogo.event.OverflowEventHandler;
import nLogo.nvm.JobOwner;

/**
 * A line of code that runs when Enter is typed, as the observer, the turtles or the patches. A
 * line that isn't a command is taken for a reporter, and its value is shown. The lines run are
 * kept; the arrow keys go back through them.
 */
public class ExecuteLine extends WidgetContainer
    implements ExecutionListManager, JobOwner, MoreSourceEventRaiser, OverflowEventHandler {
  private final ScrollingTextLine textLine = new ScrollingTextLine();
  private final boolean isCommandCenter;
  final Vector history = new Vector();
  private int historyPosition = 0;
  private Class agentClass = Observer.class;
  private String innerSource = "";
  private boolean asReporter = false;
  private Procedure procedure = null;
  private CompilerError error = null;

  public ExecuteLine(boolean isCommandCenter) {
    this.isCommandCenter = isCommandCenter;
    setLayout(new BorderLayout());
    add(textLine, BorderLayout.CENTER);
    textLine.text("");
  }

  public String classDisplayName() {
    return "Command Center";
  }

  /**
   * One line high.
   */
  public java.awt.Dimension getPreferredSize() {
    return new java.awt.Dimension(200, 24);
  }

  public java.awt.Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public Class agentClass() {
    return agentClass;
  }

  public void agentClass(Class agentClass) {
    this.agentClass = agentClass;
  }

  public void requestFocus() {
    textLine.requestFocus();
  }

  /**
   * Enter was typed in this line: it runs. What followed a line break is left in the line.
   */
  public void handleOverflowEvent(OverflowEvent e) {
    // Overflow from any other text line is not this one's.
    if (e.getSource() != textLine.textLine)
      return;
    String rest = textLine.textLine.overflow();
    // Only a line that compiled gives way to the rest; one that doesn't stays as typed, with its
    // error shown.
    if (run(textLine.text()))
      textLine.text(rest.trim());
  }

  /**
   * Compiles the line and runs it; false, with the error shown in the line, when it doesn't
   * compile.
   */
  boolean run(String line) {
    // A blank line counts as run but is neither compiled nor kept in the history.
    if (line.trim().length() == 0)
      return true;
    innerSource = line;
    asReporter = false;
    // error stays null unless a CompilerEvent for this widget arrives while the source is asked
    // for.
    compile();
    if (error != null) {
      CompilerError asCommand = error;
      // Taken before asReporter changes the header, since error positions count from the start of
      // the whole source.
      int commandHeader = headerSource().length();
      asReporter = true;
      compile();
      if (error != null) {
        // a line whose first word is no command is a reporter, and its error is the reporter's;
        // a reporter error in the header, before the line, says the first word is a command
        int first = 0;
        // Stops inside the line, as a blank line has returned above.
        while (Character.isWhitespace(line.charAt(first)))
          first++;
        int header = headerSource().length();
        // The command's error wins when it lies past the first word's start, so the first word was
        // taken as a command, or when the reporter's lies in its header, before the line.
        if (asCommand.getPosition() - commandHeader > first || error.getPosition() < header) {
          error = asCommand;
          header = commandHeader;
        }
        // Put back so headerSource is the command header again.
        asReporter = false;
        textLine.textLine.showError(error, header);
        return false;
      }
    }
    // Only lines that compiled join the history; the position goes past the end so Up shows the
    // newest.
    history.addElement(new ExecutionString(line, agentClass));
    historyPosition = history.size();
    new AddJobEvent(this).raise();
    return true;
  }

  private void compile() {
    error = null;
    procedure = null;
    new MoreSourceEvent(this).raise();
  }

  public void handleCompilerEvent(CompilerEvent e) {
    if (e.widget() == this)
      error = e.getError();
  }

  /// history

  public void cycleListBack() {
    // Stops at the oldest line.
    if (historyPosition > 0)
      setExecutionString((ExecutionString) history.elementAt(--historyPosition));
  }

  /**
   * A position equal to the size stands for a fresh, empty line; going forward past the newest
   * empties it.
   */
  public void cycleListForward() {
    if (historyPosition < history.size() - 1)
      setExecutionString((ExecutionString) history.elementAt(++historyPosition));
    else {
      historyPosition = history.size();
      clearBuffer();
    }
  }

  public void setExecutionString(ExecutionString es) {
    agentClass = es.agentClass;
    textLine.text(es.string);
  }

  public void clearList() {
    history.removeAllElements();
    historyPosition = 0;
  }

  public void clearBuffer() {
    textLine.text("");
  }

  /// JobOwner

  public String headerSource() {
    // A reporter is wrapped in show ( ... ) so its value is printed.
    return asReporter ? "to __commandcenter show (\n" : "to __commandcenter\n";
  }

  public String innerSource() {
    return innerSource;
  }

  public void innerSource(String s) {
    innerSource = s;
  }

  public String footerSource() {
    return asReporter ? "\n)\nend" : "\nend";
  }

  public String source() {
    return headerSource() + innerSource + footerSource();
  }

  public AgentSet agents() {
    return null;
  }

  public Procedure procedure() {
    return procedure;
  }

  public void procedure(Procedure p) {
    procedure = p;
  }

  public boolean isTurtleForeverButton() {
    return false;
  }

  public boolean ownsPrimaryJobs() {
    return true;
  }

  public boolean isCommandCenter() {
    return isCommandCenter;
  }
}
