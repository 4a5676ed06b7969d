/*
 * Handles closing the dialog's window. Unlike Cancel, it applies the current edits, then hides and
 * disposes the dialog without calling editFinished.
 */
package nLogo.window.properties;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EditDialogWindowListener
	extends WindowAdapter
{

    private final EditDialog dialog;

    public final void windowClosing(WindowEvent e) {
	dialog.editView.apply();
	dialog.setVisible(false);
	dialog.dispose();
    }

    EditDialogWindowListener(EditDialog dialog)
    {
	this.dialog = dialog;
	init(dialog);
    }

    private final void init(EditDialog dialog) {}

}
