/*
 * An AWT single-line field that reports focus changes as program focus events, turns key presses
 * made with the menu-shortcut modifier into menu shortcut events, and handles Cut, Copy, Paste,
 * Delete and Select All from the edit menu while it has focus. Gaining focus without a mouse press
 * selects all of its text, and losing focus collapses any selection. Clipboard edits rebuild the
 * whole text through replaceSelection instead of editing a range in place.
 */
package nLogo.awt;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import nLogo.event.EditMenuEvent;
import nLogo.event.EditMenuEventHandler;
import nLogo.event.FocusEventRaiser;
import nLogo.event.MenuShortcutEvent;
import nLogo.event.MenuShortcutEventRaiser;
import nLogo.util.Exceptions;

public class TextField 
	extends java.awt.TextField
	implements FocusListener,
			   EditMenuEventHandler, 
			   FocusEventRaiser,
			   MenuShortcutEventRaiser
{
	private final void addKeyListener() {
		addKeyListener(new KeyAdapter() {
			public final void keyPressed(KeyEvent e) {
				// Any key pressed with the platform's menu-shortcut modifier held is raised as a
				// shortcut event and consumed, so the field does not also handle that key.
				if ((e.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0) {
					new MenuShortcutEvent(TextField.this, e).raise();
					e.consume();
					return;
				}
			}
		});
	}
	private final void addMouseListener() {
		addMouseListener(new MouseAdapter() {
			public final void mousePressed(MouseEvent e){ mouseIsDown = true; }
			public final void mouseReleased(MouseEvent e) { mouseIsDown = false; }
		});
	} 


	boolean mouseIsDown = false;
	private boolean hasFocus = false;
    public boolean hasFocus(){ return this.hasFocus; }
	public void focusLost(FocusEvent e) { 
		hasFocus = false;
		new nLogo.event.FocusEvent(this, false).raise();
		// Collapses the selection to its end, so 2..5 becomes a caret at 5 and no highlight
		// remains after focus moves.
		if (getSelectionStart() != getSelectionEnd()) {
			select(getSelectionEnd(), getSelectionEnd());
		}
	}
	public void focusGained(FocusEvent e) {
		hasFocus = true;
		new nLogo.event.FocusEvent(this, true).raise();
		// Skipped during a click, so the caret the user placed is kept.
		if (!mouseIsDown) selectAll();
	}
	public void handleEditMenuEvent(EditMenuEvent e) {
		try {
			// Find commands are not handled here, unlike the text areas.
			if (hasFocus()) {
				if (e.name().equals("Cut")) cut();
				else if (e.name().equals("Copy")) copy();
				else if (e.name().equals("Paste")) paste();
				else if (e.name().equals("Delete")) clear();
				else if (e.name().equals("Select All")) selectAll();
			}
		}
		catch (IOException ex) { Exceptions.handle(ex); }
		catch (RuntimeException ex) { Exceptions.handle(ex); }
	}

	private final void cut() throws IOException {
		if (isEditable()) {
			copy();
			clear();
		}
	}
	private final void copy() throws IOException {
		String selection = getSelectedText();
		if (selection.length() > 0) {
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			StringSelection contents = new StringSelection(selection);
			clip.setContents(contents, contents);
		}
	}
	public void paste() {
		if (isEditable()) {
			String s = InterfaceUtils.getClipboardAsString(this);
			if (s != null) replaceSelection(s);
		}
	}
	private final void clear() {
		if (isEditable()) replaceSelection("");
	}
	private final void replaceSelection(String text) {
		String oldText = getText();
		int start = getSelectionStart();
		int end   = getSelectionEnd();
		// The new text is built from the parts before and after the selection: "hello" with 1..3
		// selected and "X" becomes "hXlo".
		setText(oldText.substring(0, start) + text + oldText.substring(end));
		// Puts the caret just after the inserted text, position 2 in that example.
		setCaretPosition(start + text.length());
	}


	/**
	 * All three constructors register the same key, mouse and focus listeners and set a white
	 * background.
	 */
	public TextField() {
		addKeyListener();
		addMouseListener();
		addFocusListener(this);
		setBackground(Color.white);
	}

	public TextField(String text, int columns) {
		super(text,columns);
		addKeyListener();
		addMouseListener();
		addFocusListener(this);
		setBackground(Color.white);

	}

	public TextField(int columns) {
		super(columns);
		addKeyListener();
		addMouseListener();
		addFocusListener(this);
		setBackground(Color.white);	
	}

}
