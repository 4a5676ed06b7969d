/*
 * Holds a read-only monospaced text area that each OutputEvent appends to, scrolling to the end,
 * and that an OutputClearEvent empties.
 */
package nLogo.window;

import java.awt.BorderLayout;
import java.awt.Font;

import nLogo.awt.InterfaceUtils;
import nLogo.awt.Saveable;
import nLogo.awt.TextArea;
import nLogo.awt.WidgetContainer;
import nLogo.event.OutputClearEvent;
import nLogo.event.OutputClearEventHandler;
import nLogo.event.OutputEvent;
import nLogo.event.OutputEventHandler;

/**
 * Shows what the code prints.
 */
public class OutputWidget extends WidgetContainer
    implements OutputEventHandler, OutputClearEventHandler, Saveable {
  private final TextArea text = InterfaceUtils.makeTextArea(5, 30, true, false);

  public OutputWidget() {
    setLayout(new BorderLayout());
    text.setEditable(false);
    text.setFont(new Font("Monospaced", Font.PLAIN, 12));
    add((java.awt.Component) text, BorderLayout.CENTER);
  }

  public String classDisplayName() {
    return "Output";
  }

  public void clearOutput() {
    text.setText("");
  }

  /**
   * The text shown.
   */
  public String output() {
    return text.getText();
  }

  public void handleOutputEvent(OutputEvent e) {
    // Appends the object's toString as it is, adding no line break of its own.
    text.append(e.outputObject().toString());
    text.scrollToBottom();
  }

  public void handleOutputClearEvent(OutputClearEvent e) {
    clearOutput();
  }

  public String save() {
    // Only the kind and bounds are saved; the text shown is not, and load reads no fields.
    return "OUTPUT\n" + Zoomer.boundsString(this);
  }

  public Object load(String[] strings) {
    return this;
  }
}
