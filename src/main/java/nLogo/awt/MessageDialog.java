/*
 * Builds a modeless dialog with a read-only wrapping text area and a Dismiss button, sized by pack
 * and centred on its owner. The static visible field keeps at most one showing. display shows the
 * dialog only when that field is empty, and claims it. close is reached from the button or the
 * window's close box; it releases the field and disposes the window.
 */
package nLogo.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A message the user dismisses. Only one shows at a time.
 */
public class MessageDialog extends Dialog {
  private static MessageDialog visible = null;

  public static boolean alreadyVisible() {
    return visible != null;
  }

  protected MessageDialog(java.awt.Frame owner, String title, String message) {
    // A Dialog needs a Frame owner, so with none given a new hidden Frame is used.
    super(owner != null ? owner : new java.awt.Frame(), title, false);
    setBackground(Color.lightGray);
    setLayout(new BorderLayout());
    TextArea text = InterfaceUtils.makeTextArea(10, 50, true, false);
    text.setText(message);
    text.setEditable(false);
    add((java.awt.Component) text, BorderLayout.CENTER);
    java.awt.Panel buttons = new java.awt.Panel(new FlowLayout(FlowLayout.RIGHT));
    java.awt.Button dismiss = new java.awt.Button("Dismiss");
    dismiss.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          close();
        }
      });
    buttons.add(dismiss);
    add(buttons, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          close();
        }
      });
    pack();
    // This runs after pack so the packed size is the one centred. A null or hidden owner centres
    // it on the screen.
    InterfaceUtils.center(this, owner);
  }

  /**
   * Shows the dialog unless another is showing.
   */
  protected void display() {
    if (visible == null) {
      visible = this;
      setVisible(true);
    }
  }

  private void close() {
    // Clearing the field first lets the next display show another dialog.
    visible = null;
    setVisible(false);
    dispose();
  }
}
