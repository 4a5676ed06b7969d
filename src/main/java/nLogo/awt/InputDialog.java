/*
 * A modal dialog that shows editable text above a right-aligned row of buttons, one per option
 * string. The static show method builds the dialog and reads its result. Because the constructor
 * ends by showing a modal dialog, show returns only after a button closes it. A single text area
 * is shared by every instance and is refilled and fully selected each time.
 */
package nLogo.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class InputDialog extends Dialog {
    private static final int
            DEFAULT_ROWS = 5,
            DEFAULT_COLUMNS = 40;
    /**
     * Created once per class load and reused by every dialog, so its text is replaced on each
     * open.
     */
    private static TextArea textArea =
            InterfaceUtils.makeTextArea(DEFAULT_ROWS, DEFAULT_COLUMNS, true, true);
    /**
     * Stays null unless the button at index 1 is pressed.
     */
    private String result = null;

    public static String show(java.awt.Component owner, String title, String text, String[] options) {
        return new InputDialog(InterfaceUtils.getFrame(owner), title, text, options).result;
    }

    public Insets getInsets() {
        // add some padding around the contents
        Insets insets = super.getInsets();
        // Adds 3 pixels at the top and 5 on each side, leaving the bottom unchanged.
        return new Insets(insets.top + 3, insets.left + 5, insets.bottom, insets.right + 5);
    }

    private InputDialog(java.awt.Frame frame, String title, String text, String[] options) {
        super(frame, title, true);
        setBackground(Color.lightGray);
        setLayout(new BorderLayout());
        textArea.setText(text);
        textArea.selectAll();
        add((java.awt.Component) textArea, "Center");
        java.awt.Container panel = new java.awt.Container() {
            {
                init(InputDialog.this);
            }

            private final void init(InputDialog dialog) {
            }
        };
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        add(panel, "South");
        java.awt.Button button = null;
        for (int i = 0; i < options.length; i++) {
            // A per-iteration copy that the listener captures, so each button remembers its own
            // index.
            int iFinal = i;
            button = new java.awt.Button(options[i]);
            button.addActionListener(new ActionListener() {
                {
                    init(InputDialog.this);
                }

                public final void actionPerformed(ActionEvent e) {
                    // Only the second option copies the edited text into the result. Every other
                    // button closes the dialog and leaves the result null.
                    if (iFinal == 1)
                        result = textArea.getText();
                    setVisible(false);
                    dispose();
                }

                private final void init(InputDialog dialog) {
                }
            });
            panel.add(button);
        }
        // Packing before centering lets the final size determine the centered position.
        pack();
        setResizable(false);
        InterfaceUtils.center(this, frame);
        InterfaceUtils.setInitialFocusWorkaround(this, (java.awt.Component) textArea);
        // Blocks here until a button hides the dialog.
        show();
    }
}
