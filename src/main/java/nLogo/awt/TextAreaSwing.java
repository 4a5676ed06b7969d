/*
 * A scroll pane that wraps a JTextArea and offers it through the same text-area, edit-menu and
 * find interfaces as the AWT version. Text operations such as getText, select and replaceRange
 * delegate to the inner area. Focus and mouse listeners are attached to that inner area because it
 * is the part that receives input. Document changes in the inner area become AWT TextEvents sent
 * to the registered TextListeners. The constructor must create the inner area before the
 * delegating methods work, which is why the font accessors fall back to the pane while it is null.
 */
package nLogo.awt;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import nLogo.event.EditMenuEvent;
import nLogo.event.EditMenuEventHandler;
import nLogo.event.FocusEventRaiser;
import nLogo.util.Exceptions;
import nLogo.window.FindDialog;

public class TextAreaSwing
    extends JScrollPane
    implements TextArea, 
			   FocusListener,
			   EditMenuEventHandler, 
			   FocusEventRaiser, 
			   FindSupporter,
			   DocumentListener
{
	private FindDialog findDialog;
	/**
	 * Created in the constructor; it is null only while the superclass constructor runs.
	 */
	private JTextArea jta;
	private final boolean selectAllOnFocus;
	/**
	 * Listeners are notified in registration order, and a listener added twice is notified twice
	 * per change.
	 */
	private final Vector  textListeners = new Vector( ) ;
	boolean mouseIsDown = false;

	/**
	 * Setting the vertical bar to its maximum shows the last lines, and setting the horizontal bar
	 * to its minimum returns to the left edge.
	 */
	public void scrollToBottom() {
		JScrollBar scrollBar = getVerticalScrollBar() ;
		scrollBar.setValue(scrollBar.getMaximum());
		scrollBar = getHorizontalScrollBar() ;
		scrollBar.setValue(scrollBar.getMinimum());
	}

	public void addTextListener( TextListener listener ){
		textListeners.addElement( listener ) ;
	}

    /**
     * Attribute changes, insertions and removals each become exactly one TEXT_VALUE_CHANGED event.
     */
    public void changedUpdate( DocumentEvent e ){
		notifyTextListeners( ) ;
	}

    public void insertUpdate( DocumentEvent e ){
		notifyTextListeners( ) ;
	}

    public void removeUpdate( DocumentEvent e ){
		notifyTextListeners( ) ;
	}

	/**
	 * A fresh event is built for each listener with the scroll pane as its source, so listeners
	 * see this wrapper and not the inner JTextArea.
	 */
	private final void notifyTextListeners( ){
		for ( int i = 0 ; i < textListeners.size() ; i++ ){
			TextListener listener = (TextListener)textListeners.elementAt(i) ;
			listener.textValueChanged( new TextEvent( this ,
													  TextEvent.TEXT_VALUE_CHANGED ) ) ;
		}
	}

	/**
	 * mouseIsDown is true between a press and a release on the inner area, which takes the
	 * presses.
	 */
	private final void addMouseListener(){
		jta.addMouseListener( new MouseAdapter(){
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
	/**
	 * These events come from jta, where the constructor registers this listener, but the raised
	 * focus event names the wrapper as its source.
	 */
	public void focusGained(FocusEvent e) {
		hasFocus = true;
		new nLogo.event.FocusEvent(this, true).raise();
		if (selectAllOnFocus && !mouseIsDown) selectAll();
	}
	/**
	 * Forwarding means jta takes the focus rather than the pane, so the focus callbacks, and with
	 * them hasFocus, follow the request.
	 */
	public void requestFocus( ){ jta.requestFocus() ; }
	public void handleEditMenuEvent(EditMenuEvent e) {
		// An IOException from cut or copy, and runtime errors such as a bad range from
		// replaceRange, are passed to Exceptions.handle.
		try {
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
		if (findDialog == null) findDialog = new FindDialog(this);
		findDialog.find();
	}
	public void findAgain() {
		if (findDialog != null) findDialog.findAgain();
	}
	public void cut() throws IOException {
		if (isEditable()) {
			copy();
			clear();
		}
	}
	public void copy() throws IOException {
		String selection = getSelectedText();
		// JTextArea returns null when nothing is selected
		if (selection != null && selection.length() > 0) {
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
	public void clear() {
		if (isEditable()) replaceSelection("");
	}

	/**
	 * Collapses any selection to its end so a downward search begins after it; a selection of 4..9
	 * yields 9.
	 */
	public int getStartFindPosDown() {
		if ( getSelectionStart() != getSelectionEnd())
			setCaretPosition( getSelectionEnd() ) ;
		return getCaretPosition() ;
	}

	/**
	 * For upward search, a selection of 4..9 yields 4.
	 */
	public int getStartFindPosUp() {
		if ( getSelectionStart() != getSelectionEnd())
			setCaretPosition( getSelectionStart() ) ;
		return getCaretPosition() ;
	}


	/**
	 * Goes through the delegating getters and replaceRange below, so the edit lands in jta's
	 * document.
	 */
	private final void replaceSelection(String text) {
		int start = getSelectionStart();
		int end   = getSelectionEnd();
		replaceRange(text, start, end);
	}
    public void replaceRange(String text, int start, int end){
		// JTextArea throws IllegalArgumentException for a range outside its document, which
		// reaches handleEditMenuEvent as a RuntimeException.
		jta.replaceRange(text, start, end);
    }

    public void append(String str){
		jta.append(str);
    }

    public String getSelectedText(){
	    return jta.getSelectedText();
    }
    
    public int getCaretPosition(){
		return jta.getCaretPosition();
    }
    
    public void setCaretPosition(int position){
		jta.setCaretPosition(position);
    }

    public void setEditable(boolean editable){
		jta.setEditable(editable);
		}
	public String getText(){
		return jta.getText() ;
	}
	public void setText(String t){
		jta.setText(t) ;
	}

	public void select(int selectionStart,int selectionEnd){
		jta.select(selectionStart,selectionEnd);
	}
	
	public void selectAll(){
		jta.selectAll() ;
	}

	public boolean isEditable( ){ return jta.isEditable() ;}

	public int getSelectionStart( ){ return jta.getSelectionStart() ; }

	public int getSelectionEnd( ){ return jta.getSelectionEnd() ; }

    public void setRows(int rows){ jta.setRows(rows) ; }

    public void setColumns(int columns){ jta.setColumns(columns) ; }

    public void insert(String newText, int position){ 
        jta.insert(newText, position) ; 
    }
    public Font getFont( ){
        if( jta != null )
            // The super constructor calls getFont. Add this check to prevent an NPE
            return jta.getFont() ;
        else
            return super.getFont() ;
    }
    
    public void setFont( Font font ){
        if( jta != null )
            // The super constructor calls setFont. Add this check to prevent an NPE
            jta.setFont( font ) ;
        else
            super.setFont( font ) ;
    }
    
    /**
     * Rows and columns are applied after the shared constructor has created jta, and they set its
     * preferred size in units of its font.
     */
    public TextAreaSwing( int rows, int columns, boolean wrapText, final boolean isFocusTraversable, boolean selectAllOnFocus){
        this( wrapText, isFocusTraversable, selectAllOnFocus);
		jta.setRows( rows ) ;
		jta.setColumns( columns ) ;
    }

    /**
     * The isFocusTraversable parameter is final because the anonymous JTextArea below reads it.
     */
    public TextAreaSwing(boolean wrapText, final boolean isFocusTraversable, boolean selectAllOnFocus){
		this.selectAllOnFocus = selectAllOnFocus;
		// The focus-traversal setting is applied to the inner area, since that is the component
		// that takes keyboard focus.
		jta = new JTextArea( )
			{public final boolean isFocusTraversable(){return isFocusTraversable;}};
		// Keeps the default point size but switches to a plain SansSerif face.
		jta.setFont(new Font("SansSerif", Font.PLAIN, jta.getFont().getSize())) ;
		if ( wrapText ){
			jta.setLineWrap( true ) ;
			// With word style on, wrapped lines break between words rather than in the middle of a
			// word.
			jta.setWrapStyleWord( true ) ;
		}
		this.setViewportView(jta);
		jta.addFocusListener(this);
		addMouseListener() ;
		// This registration is what drives notifyTextListeners on every edit.
		jta.getDocument().addDocumentListener( this ) ;
		jta.setBackground(Color.white);
	}
}
