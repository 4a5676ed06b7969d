/*
 * Shows the current compiler error: a list with the error text, a label naming the kind of widget
 * it came from, and an editable text area holding that widget's source with the faulty range
 * selected. Each CompilerEvent clears the view. If the event carries an error, it is added and
 * selectError(true) loads the widget's inner source. If it carries none, selectError(false) raises
 * ErrorFixedEvent. Edits in the text area are written back through JobOwner.innerSource and
 * recompiled when the view goes to the background or the compile button is pressed.
 * foregroundView, set from BackgroundViewEvent, decides whether the error range is selected
 * immediately or once the view comes to the front.
 */
package nLogo.window.error;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

import nLogo.awt.ControlSeparator;
import nLogo.awt.Container;
import nLogo.awt.FindTarget;
import nLogo.awt.GraphicsPrintable;
import nLogo.awt.Label;
import nLogo.awt.PrinterManager;
import nLogo.awt.Toolbar;
import nLogo.awt.ToolbarSource;
import nLogo.awt.Widget;
import nLogo.compiler.CompilerError;
import nLogo.editor.ScrollingTextArea;
import nLogo.event.ActionEvent;
import nLogo.event.ActionEventHandler;
import nLogo.event.BackgroundViewEvent;
import nLogo.event.BackgroundViewEventHandler;
import nLogo.event.CompileAllEvent;
import nLogo.event.CompileAllEventRaiser;
import nLogo.event.CompilerEvent;
import nLogo.event.CompilerEventHandler;
import nLogo.event.DirtyEvent;
import nLogo.event.DirtyEventRaiser;
import nLogo.event.ErrorFixedEvent;
import nLogo.event.ErrorFixedEventRaiser;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.event.MoreSourceEvent;
import nLogo.event.MoreSourceEventRaiser;
import nLogo.event.SourceEvent;
import nLogo.event.SourceEventRaiser;
import nLogo.event.ZoomEvent;
import nLogo.event.ZoomEventHandler;
import nLogo.nvm.JobOwner;
import nLogo.util.Exceptions;
import nLogo.window.CompileButton;
import nLogo.window.FindControl;
import nLogo.window.ProceduresWindow;
import nLogo.window.cc.ExecuteLine;

public class ErrorView
		extends Container
		implements CompileAllEventRaiser,
				ErrorFixedEventRaiser,
				ToolbarSource,
				ActionEventHandler,
				CompilerEventHandler,
				LoadBeginEventHandler,
				BackgroundViewEventHandler,
				ZoomEventHandler,
				DirtyEventRaiser,
				FindTarget,
				GraphicsPrintable {

	/**
	 * Placeholder for the location label while no error is selected.
	 */
	private static String NO_SOURCE = "---";

	public Toolbar getToolbar() {
		return new Toolbar() {
			protected final void addControls() {
				add(new CompileButton());
				add(new ControlSeparator());
				add(new FindControl(ErrorView.this, false));
				add(new FindControl(ErrorView.this, true));
			}
		};
	}

	/**
	 * Gives focus to the text area only while an error is selected; otherwise the request is
	 * ignored.
	 */
	public void requestFocus() {
		if ((code != null) && (selectedError != null)) {
			code.requestFocus();
		}
	}

	public void find() {
		if (code != null) {
			code.find();
		}
	}

	public void findAgain() {
		if (code != null) {
			code.findAgain();
		}
	}

	/**
	 * Source as it was loaded into the text area, compared with the current text in refreshSource
	 * to tell whether the user edited it.
	 */
	private String oldText;
	private ScrollingTextArea code;

	private Label locationLabel = new Label(NO_SOURCE, true);
	private ErrorList errorList = new ErrorList();

	private Object foregroundView;

	/**
	 * When set, this is always the first entry of the error list.
	 */
	Error selectedError = null;

	/**
	 * Edits in the text area are discarded here, not written back, because selectedError becomes
	 * null before any later write-back could see it.
	 */
	void clearErrors() {
		try {
			errorList.removeAll();
			if (selectedError != null) {
				code.text("");
				code.setEnabled(false);
				oldText = "";
				locationLabel.label(NO_SOURCE);
				repaint();
				selectedError = null;
			}
		}
		catch(RuntimeException ex) {
			Exceptions.handle(ex);
		}
	}

	/**
	 * Only the first error added becomes selected; later additions leave the selection as it is.
	 */
	private final void addError(String description, CompilerError compilerError, Widget widget) {
		try {
			errorList.addError(description, compilerError, widget);
			if ((selectedError == null) && (errorList.errors.size() > 0)) {
				selectError(true);
			}
		}
		catch(RuntimeException ex) {
			Exceptions.handle(ex);
		}
	}

	private final void setErrors(CompilerEvent e) {
		clearErrors();
		Widget widget = e.widget();
		CompilerError err = e.getError();
		if (err != null) {
			// Errors from the procedures window show their full toString text; all other widgets
			// show only the description.
			if (widget instanceof ProceduresWindow) {
				addError(err.toString(), err, widget);
			} else {
				addError(err.getDescription(), err, widget);
			}
		}
		validate();
		repaint();
		if (err == null) {
			selectError(false);
		}
	}

	// saves edits back to the previously selected widget, then either shows
	// the first error's source or announces that the errors are fixed
	public void selectError(boolean selected) {
		// The previous widget gets the edited text back before the selection changes, so its edits
		// are not lost when another error's source replaces it.
		if (selectedError != null) {
			Widget widget = selectedError.widget();
			if (widget instanceof JobOwner) {
				String text = code.text();
				((JobOwner) widget).innerSource(text);
			}
		}
		if (selected) {
			// Requires a non-empty list; callers pass true only after an error has been added.
			selectedError = (Error) errorList.errors.elementAt(0);
			Widget widget = selectedError.widget();
			if (widget != null) {
				locationLabel.label(widget.classDisplayName());
			} else {
				locationLabel.label("Unknown Source");
			}
			// Error positions count from the start of the full source, but the text area holds
			// only the inner source, so the header's length is subtracted when selecting.
			int offset = 0;
			if (widget instanceof JobOwner) {
				String str = ((JobOwner) widget).innerSource();
				code.setEnabled(true);
				code.text(str);
				oldText = str;
				String header = ((JobOwner) widget).headerSource();
				if (header != null) {
					offset = header.length();
				}
			}
			// When the view is in the background, the range is selected later by
			// handleBackgroundViewEvent.
			if (foregroundView == this) {
				showError(selectedError.compilerError, offset);
			}
		}
		else {
			new ErrorFixedEvent(this).raise();
		}
		validate();
		repaint();
	}

	/**
	 * With a 6-character header, an error at position 10 with length 3 selects characters 4 to 7
	 * of the inner source.
	 */
	private final void showError(CompilerError error, int offset) {
		code.select(error.getPosition() - offset, (error.getPosition() + error.getLength()) - offset);
	}

			/**
			 * Font zoom for the text area uses the same scheme as Error.zoom: the first size seen
			 * is kept and each new factor scales from it.
			 */
			private int originalFontSize = -1;

			private double zoomFactor = 1.0;

			public void handleZoomEvent(ZoomEvent e) {
				try {
					if (zoomFactor != e.zoomFactor()) {
						zoomFactor = e.zoomFactor();

						if (originalFontSize == -1) {
							originalFontSize = code.getFont().getSize();
						}
						code.setFont(new Font(code.getFont().getName(), code.getFont().getStyle(), (int) nLogo.util.StrictMath.ceil(originalFontSize * zoomFactor)));
					}
				}
				catch(RuntimeException ex) {
					Exceptions.handle(ex);
				}
			}

	public void handleActionEvent(ActionEvent e) {
		if (e.getSource() instanceof CompileButton) {
			refreshSource(true);
		}
	}

	/**
	 * ExecuteLine errors are ignored here, just as in ErrorTabItem.
	 */
	public void handleCompilerEvent(CompilerEvent e) {
		if (!(e.widget() instanceof ExecuteLine)) {
			setErrors(e);
			invalidate();
			repaint();
		}
	}

	public void handleLoadBeginEvent(LoadBeginEvent e) {
		clearErrors();
	}

	// (1) save edits when this view goes to the background
	// (2) show the error when this view is in the foreground
	public void handleBackgroundViewEvent(BackgroundViewEvent e) {
		// Recorded first, so that selectError also sees the view's new foreground state.
		foregroundView = e.foregroundedView();
		if (e.backgroundedView() == this) {
			refreshSource(false);
		} else if ((foregroundView == this) && (selectedError != null)) {
			Widget widget = selectedError.widget();
			int offset = 0;
			if ((widget != null) && (widget instanceof JobOwner)) {
				String header = ((JobOwner) widget).headerSource();
				if (header != null) {
					offset = header.length();
				}
			}
			showError(selectedError.compilerError, offset);
		}
	}

	/**
	 * Unedited source is not recompiled, except that an ExecuteLine is resent whenever the compile
	 * button is pressed. A widget that is not a JobOwner always gets a source event while an error
	 * is selected. CompileAllEvent is raised before any source event.
	 */
	private final void refreshSource(boolean compileButtonPressed) {
		boolean raiseSourceEvent = false;
		Widget widget = null;
		if (selectedError != null) {
			raiseSourceEvent = true;
			String text = code.text();
			widget = selectedError.widget();
			if (widget instanceof JobOwner) {
				if (text.equals(oldText) && (!compileButtonPressed || !(widget instanceof ExecuteLine))) {
					// we only recompile ExecuteComponents if the user presses compile all
					raiseSourceEvent = false;
				} else {
					((JobOwner) widget).innerSource(text);
				}
			}
		}
		if (compileButtonPressed) {
			new CompileAllEvent(this).raise();
		}
		if (raiseSourceEvent) {
			// SourceEventRaiser takes precedence; a widget that is neither raises nothing.
			if (widget instanceof SourceEventRaiser) {
				new SourceEvent((SourceEventRaiser) widget).raise();
			} else if (widget instanceof MoreSourceEventRaiser) {
				new MoreSourceEvent((MoreSourceEventRaiser) widget).raise();
			}
		}
	}

	public void printGraphics(java.awt.Graphics printG) {
		// Create a new image to be made printable using the current view state of the view.
		java.awt.Dimension size = getSize();
		// Renders the component tree into an offscreen image of the current size, then draws that
		// image at the printer's origin.
		java.awt.Image errorImage = this.createImage(size.width, size.height);
		java.awt.Graphics imageGraphics = errorImage.getGraphics();
		PrinterManager.printComponentTree(this, imageGraphics);
		imageGraphics.dispose();
		// Draw the image to the printer.
		printG.drawImage(errorImage, 0, 0, null);
	}

	public String printJobName() {
		return "Errors Tab...";
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Everything fits on one page: 1 is Printable.NO_SUCH_PAGE and the 0 returned below is
        // PAGE_EXISTS.
        if (pageIndex > 0)
          { return 1; }
        Graphics2D g2d = (Graphics2D)g;
		// Moves the origin into the printable area so that nothing is drawn inside the page
		// margins.
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		PrinterManager.printComponentTree(this, g2d);
        	return 0;
	}

	public ErrorView() {
		super();

		setBackground(Color.lightGray);

		// Three rows: the error list across the full width, the location label anchored left, and
		// the code area below them.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gridbag);

		c.weighty = 0.0;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		gridbag.setConstraints(errorList, c);
		add(errorList);

		c.insets = new Insets(6, 5, 3, 0);
		c.weighty = 0.0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.RELATIVE;
		gridbag.setConstraints(locationLabel, c);
		add(locationLabel);

		c.insets = new Insets(0, 0, 0, 0);
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		// The code area is the last row and takes all spare height.
		c.gridheight = GridBagConstraints.REMAINDER;
		code = new ScrollingTextArea(true,
				new TextListener() {
					public final void textValueChanged(TextEvent e) {
						// Every change to the text area marks the model as dirty.
						new DirtyEvent(ErrorView.this).raise();
					}
				}
		);
		// Disabled until selectError loads a widget's source.
		code.setEnabled(false);
		gridbag.setConstraints(code, c);
		add(code);

		// Empty to start, so the first refresh compares the text against an empty string.
		oldText = "";

	}

}
