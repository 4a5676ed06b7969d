/*
 * A modal dialog that wraps an EditView for an Editable target. OK validates, applies, closes and
 * calls editFinished. Apply, shown only for graphics widgets, applies the edits and leaves the
 * dialog open. Cancel reverts and closes. A static field carries the last dialog position to the
 * next dialog.
 */
package nLogo.window.properties;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import nLogo.awt.InterfaceUtils;
import nLogo.awt.RowLayout;
import nLogo.window.GraphicsWidget;

public class EditDialog
	extends Dialog
{

    private boolean cancelled = false;

    public boolean cancelled()
    {
	return cancelled;
    }

    EditView editView;

    /**
     * Keeps the packed height but widens the dialog to at least 300 pixels, so 240x180 becomes
     * 300x180.
     */
    public Dimension getPreferredSize()
    {
	Dimension sup = super.getPreferredSize();
	if (sup.width < 300)
	    return new Dimension(300, sup.height);
	else
	    return sup;
    }

    /**
     * Shared by all dialogs. It stays null until the first dialog closes, and later dialogs open
     * at this point instead of being centered.
     */
    private static Point lastLocation;
    private boolean sendEditFinishedOnCancel = false;

    public EditDialog(Editable target, boolean widgetIsNew)
    {
	super(InterfaceUtils.getFrame((Component) target), "Editing: " 
                + target.classDisplayName(), true);
	setBackground(Color.lightGray);

	setLayout(new BorderLayout());

	// For graphics widgets this turns off live update in the EditView and adds the Apply button.
	boolean liveUpdate = true;
	if (target instanceof GraphicsWidget)
	    liveUpdate = false;
	editView = new EditView(target, widgetIsNew, liveUpdate);
					  
	Button okButton = new Button("OK");
	okButton.addActionListener(new ActionListener() {

	    {
		init(EditDialog.this);
	    }

	    public final void actionPerformed(ActionEvent e) {
		// If the input is invalid, nothing is applied and the dialog stays open.
		if (editView.valid())
		{
		    editView.apply();
		    setVisible(false);
		    dispose();
		    target.editFinished();
		}
	    }

	    private final void init(EditDialog dialog)
	    {
	    }

	});

	Button applyButton = new Button("Apply");
	applyButton.addActionListener(new ActionListener() {

	    {
		init(EditDialog.this);
	    }

	    public final void actionPerformed(ActionEvent e) {
		if (editView.valid())
		{
		    // a later cancel must still report the applied edit
		    sendEditFinishedOnCancel = true;
		    editView.apply();
		    target.editFinished();
		}
	    }

	    private final void init(EditDialog dialog)
	    {
	    }

	});

	Button cancelButton = new Button("Cancel");
	cancelButton.addActionListener(new ActionListener() {

	    {
		init(EditDialog.this);
	    }

	    public final void actionPerformed(ActionEvent e) {
		// Callers read this through cancelled() once the blocking show() has returned.
		cancelled = true;
		editView.revert();
		setVisible(false);
		dispose();
		// report a finished edit only if changes were applied earlier
		if (sendEditFinishedOnCancel)
		    target.editFinished();
	    }

	    private final void init(EditDialog dialog)
	    {
	    }

	});

	Container buttonContainer =
	    new Container()
	{

	    // fixed margins around the button row
	    public Insets getInsets()
	    {
		return new Insets(2, 5, 5, 5);
	    }

	    {
		init(EditDialog.this);
	    }

	    private final void init(EditDialog dialog)
	    {
	    }

	}
	;

	// The buttons are added in the order Cancel, Apply (if present), OK.
	buttonContainer.setLayout(new RowLayout(10, 1.0F, 0.5F));
	buttonContainer.add(cancelButton);

	if (!liveUpdate)
	    buttonContainer.add(applyButton);

	buttonContainer.add(okButton);
	add(buttonContainer, BorderLayout.SOUTH);

	add(editView, BorderLayout.CENTER);
	addWindowListener(new EditDialogWindowListener(this));
	// Packing comes before centering, so the centering uses the final size.
	pack();
	setResizable(false);

	// reuse the previous dialog position if there is one
	if (lastLocation == null)
	    InterfaceUtils.center(this, InterfaceUtils.getFrame((Component) target));
	else
	    setLocation(lastLocation);

	editView.requestFocus();

	InterfaceUtils.setInitialFocusWorkaround(this, editView);

	show();
	// For a modal dialog, show() returns only after the dialog is hidden, so this records where
	// the user left it.
	lastLocation = getLocation();
    }

}
