/*
 * An AWT text area that tracks its own focus and mouse-button state, reports focus changes as
 * program focus events, and carries out edit-menu and find commands on its text. The focus
 * callbacks set hasFocus, and handleEditMenuEvent acts only while that flag is true, so menu
 * commands change just the focused area. A press/release listener keeps mouseIsDown, which lets
 * focusGained skip select-all when focus arrives by a click. Cut, paste and delete all end in
 * replaceSelection, which swaps the selected range through replaceRange.
 */
package nLogo.awt;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import nLogo.event.EditMenuEvent;
import nLogo.event.EditMenuEventHandler;
import nLogo.event.FocusEventRaiser;
import nLogo.util.Exceptions;
import nLogo.window.FindDialog;

public class TextAreaAWT
	extends java.awt.TextArea
	implements TextArea, 
			   FocusListener,
			   EditMenuEventHandler, 
			   FocusEventRaiser, 
			   FindSupporter
{
	private FindDialog findDialog;
	private boolean isFocusTraversable = true;
    /**
     * Overrides the component's own answer with the flag given to the constructor.
     */
    public boolean isFocusTraversable(){return this.isFocusTraversable;}


	/**
	 * When true, gaining focus other than by a click selects the whole text.
	 */
	private final boolean selectAllOnFocus;
	private boolean mouseIsDown = false;


	/**
	 * The body is empty, so calls through the shared text-area type have no effect on this class.
	 */
	public void scrollToBottom() {
	}

	/**
	 * mouseIsDown is true between a press and a release on this area.
	 */
	private final void addMouseListener(){
		addMouseListener( new MouseAdapter(){
				public final void mousePressed( MouseEvent e ){
					mouseIsDown = true ;
				}

				public final void mouseReleased( MouseEvent e ){
					mouseIsDown = false ;
				}
			} ) ;
	}

	private boolean hasFocus = false;
    public boolean hasFocus(){ return this.hasFocus; }
	public void focusLost(FocusEvent e) { 
		hasFocus = false;
		new nLogo.event.FocusEvent(this, false).raise();
	}
	public void focusGained(FocusEvent e) {
		hasFocus = true;
		new nLogo.event.FocusEvent(this, true).raise();
		// Skipped while the button is down, so a click that brings focus keeps its caret or drag
		// selection instead of having everything selected.
		if (selectAllOnFocus && !mouseIsDown) selectAll();
	}
	public void handleEditMenuEvent(EditMenuEvent e) {
		// An IOException from cut or copy and any runtime error are passed to Exceptions.handle
		// rather than thrown back to the menu; names matching none of the branches do nothing.
		try {
			// Without this check, an unfocused area that received the event would act on its own
			// text.
			if (hasFocus()) {
				if (e.name().equals("Cut")) cut();
				else if (e.name().equals("Copy")) copy();
				else if (e.name().equals("Paste")) paste();
				else if (e.name().equals("Delete")) clear();
				else if (e.name().equals("Select All")) selectAll();
				else if (e.name().equals("Find")) find();
				else if (e.name().equals("Find Again")) findAgain();
			}
		}
		catch (IOException ex) { Exceptions.handle(ex); }
		catch (RuntimeException ex) { Exceptions.handle(ex); }
	}


	public void find() {
		// The dialog is built on the first Find and reused afterwards, so findAgain does nothing
		// until find has run once.
		if (findDialog == null) findDialog = new FindDialog(this);
		findDialog.find();
	}
	public void findAgain() {
		if (findDialog != null) findDialog.findAgain();
	}
	public void cut() throws IOException {
		// A read-only area ignores cut entirely, so nothing reaches the clipboard either.
		if (isEditable()) {
			copy();
			clear();
		}
	}
	public void copy() throws IOException {
		// The AWT component gives an empty string, not null, when nothing is selected, so only the
		// length is tested.
		String selection = getSelectedText();
		if (selection.length() > 0) {
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			StringSelection contents = new StringSelection(selection);
			// The same selection object serves as both the contents and the clipboard owner.
			clip.setContents(contents, contents);
		}
	}
	public void paste() {
		if (isEditable()) {
			String s = InterfaceUtils.getClipboardAsString(this);
			// A null clipboard result leaves the text untouched.
			if (s != null) replaceSelection(s);
		}
	}
	public void clear() {
		if (isEditable()) replaceSelection("");
	}

	/**
	 * Moves the caret to the end of any selection so a downward search starts after the selected
	 * text; a selection of 4..9 yields 9, and with no selection the current caret is returned.
	 */
	public int getStartFindPosDown() {
		if ( getSelectionStart() != getSelectionEnd())
			setCaretPosition( getSelectionEnd() ) ;
		return getCaretPosition() ;
	}

	/**
	 * The mirror case for upward search: a selection of 4..9 yields 4.
	 */
	public int getStartFindPosUp() {
		if ( getSelectionStart() != getSelectionEnd())
			setCaretPosition( getSelectionStart() ) ;
		return getCaretPosition() ;
	}


	/**
	 * With no selection start equals end, so the text is inserted at the caret; "abcdef" with 2..4
	 * selected and "X" becomes "abXef".
	 */
	private final void replaceSelection(String text) {
		int start = getSelectionStart();
		int end   = getSelectionEnd();
		replaceRange(text, start, end);
	}
	/**
	 * Each constructor registers this object as its own focus listener, which is what keeps
	 * hasFocus in step with the component.
	 */
	public TextAreaAWT(boolean isFocusTraversable, boolean selectAllOnFocus){		
		this.isFocusTraversable = isFocusTraversable;
		this.selectAllOnFocus = selectAllOnFocus;
		addFocusListener(this);
		addMouseListener();
	setBackground(Color.white);
  }

    public TextAreaAWT(String text, int rows, int columns, int scrollbars, boolean isFocusTraversable, boolean selectAllOnFocus){
        super(text,rows,columns,scrollbars);
		this.isFocusTraversable = isFocusTraversable;
		this.selectAllOnFocus = selectAllOnFocus;
		addFocusListener(this);
		addMouseListener();
		setBackground(Color.white);
    }
}
