package nLogo.awt;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * A modal question: a message, and the options as buttons, or in a list with OK. show returns
 * the index of the option chosen, or -1 when the dialog is closed or cancelled.
 */
public final class OptionDialog extends Dialog {
  private int result = -1;

  public static int show(java.awt.Component owner, String title, String message,
                         String[] options) {
    return show(owner, title, message, options, 300);
  }

  public static int show(java.awt.Component owner, String title, String message,
                         String[] options, int width) {
    return show(owner, title, message, options, width, false);
  }

  public static int show(java.awt.Component owner, String title, String message,
                         String[] options, int width, boolean asList) {
    return show(owner, title, message, options, width, asList, false);
  }

  /**
   * width is where the message wraps; asList puts the options in a list; cancelable adds a
   * Cancel button.
   */
  public static int show(java.awt.Component owner, String title, String message,
                         String[] options, int width, boolean asList, boolean cancelable) {
    return new OptionDialog(InterfaceUtils.getFrame(owner), title, message, options, width,
                            asList, cancelable).result;
  }

  private OptionDialog(java.awt.Frame frame, String title, String message, String[] options,
                       int width, boolean asList, boolean cancelable) {
    super(frame != null ? frame : new java.awt.Frame(), title, true);
    setBackground(Color.lightGray);
    setLayout(new BorderLayout());
    java.awt.Container text = new java.awt.Container();
    text.setLayout(new ColumnLayout(0, 0.0f, 0.0f));
    java.awt.FontMetrics metrics = getFontMetrics(new java.awt.Font("SansSerif",
                                                                    java.awt.Font.PLAIN, 12));
    Vector lines = InterfaceUtils.breakLines(message, metrics, width);
    for (int i = 0; i < lines.size(); i++)
      text.add(new java.awt.Label((String) lines.elementAt(i)));
    add(text, BorderLayout.CENTER);
    java.awt.Panel buttons = new java.awt.Panel(new FlowLayout(FlowLayout.RIGHT));
    final Choice choice = new Choice();
    if (asList) {
      // a "Cancel" among the options is the Cancel button's, not the list's
      for (int i = 0; i < options.length; i++)
        if (options[i] != null && !(cancelable && options[i].equals("Cancel")))
          choice.add(options[i]);
      buttons.add(choice);
      addButton(buttons, "OK", new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            finish(indexOf(options, choice.getSelectedItem()));
          }
        });
    }
    else
      for (int i = 0; i < options.length; i++) {
        final int index = i;
        addButton(buttons, options[i], new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              finish(index);
            }
          });
      }
    if (cancelable)
      addButton(buttons, "Cancel", new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            finish(-1);
          }
        });
    add(buttons, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          finish(-1);
        }
      });
    pack();
    setResizable(false);
    InterfaceUtils.center(this, frame);
    setVisible(true);
  }

  private static void addButton(java.awt.Container buttons, String label,
                                ActionListener listener) {
    java.awt.Button button = new java.awt.Button(label);
    button.addActionListener(listener);
    buttons.add(button);
  }

  private static int indexOf(String[] options, String option) {
    for (int i = 0; i < options.length; i++)
      if (option != null && option.equals(options[i]))
        return i;
    return -1;
  }

  private void finish(int result) {
    this.result = result;
    setVisible(false);
    dispose();
  }
}
