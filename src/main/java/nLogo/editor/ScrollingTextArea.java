/*
 * Wraps one of two text widgets, the custom Editor or an AWT TextArea from InterfaceUtils, in a
 * BorderLayout container, and forwards text, font, focus, selection, find and edit-menu calls to
 * whichever one the useNewEditor flag selects. A static list of instances lets toggleNewEditor
 * swap each listed area to the other widget, copying the text across. Most methods branch on the
 * flag and then call that widget directly, so the flag must agree with which widget field is set.
 * Comment, uncomment and shift do nothing while the TextArea is in use.
 */
package nLogo.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

import nLogo.awt.FindSupporter;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.TextArea;
import nLogo.awt.UndoSupporter;
import nLogo.awt.WidgetContainer;
import nLogo.event.EditMenuEvent;
import nLogo.event.EditMenuEventHandler;
import nLogo.event.FocusEventRaiser;
import nLogo.util.Exceptions;
import nLogo.window.FindDialog;

public class ScrollingTextArea
       extends WidgetContainer
	   implements FocusListener, 
				  TextListener, 
				  EditMenuEventHandler, 
				  FocusEventRaiser, 
				  FindSupporter,
				  UndoSupporter {

  /**
   * Instances that toggleNewEditor will switch: the constructor adds each new area, removeNotify
   * takes it out and addNotify puts it back.
   */
  private static Vector v = new Vector();
  /**
   * Default widget choice, read once by each constructor.
   */
  private static boolean newInstancesUseNewEditor = true;

  public static void toggleNewEditor()
  {
	newInstancesUseNewEditor = !newInstancesUseNewEditor;
	
	// Each listed area inverts its own flag rather than copying the new default, so an area that
	// was detached during a toggle stays out of step afterwards: detached with the new editor
	// while the default flips to false, it is re-added still using it, and the next toggle moves
	// it to the TextArea.
	for(int i = 0; i < v.size(); i++)
	{
		ScrollingTextArea sta = (ScrollingTextArea)(v.elementAt(i));
		sta.useNewEditor(!sta.useNewEditor);
	}
  }
  
  public void removeNotify()
  {
	  super.removeNotify();
	  v.removeElement(this);
  }

  // added back to a container, it is switched again with the others
  public void addNotify()
  {
	  super.addNotify();
	  // The constructor has already listed this area, so without this check it would appear twice
	  // and each toggle would switch it twice, leaving it unchanged.
	  if (!v.contains(this))
		  v.addElement(this);
  }

  private TextArea textArea;       // this is a wrapped TextArea
  private Editor editor; // this is a new editor that is NOT a text area
  private FindDialog findDialog;
  private boolean tabKeyInserts;
  private TextListener listener; 
  private boolean useNewEditor = true;
  private boolean macBugHack = true;
  private boolean hasFocus = false;
  private boolean mouseIsDown = false;
  
  void useNewEditor(boolean useNewEditor)
  {
	  // Callers must pass the opposite of the current flag, because each branch reads the text
	  // from the widget being replaced, which is null once it is gone.
	  this.useNewEditor = useNewEditor;
	  
	  if(this.useNewEditor)
	  {
		  remove((Component) textArea);
		  // an area built with the old editor has no find dialog yet
		  if (findDialog == null)
			  findDialog = new FindDialog(this);
		  editor = new Editor(this, tabKeyInserts);
		  editor.addFocusListener(this);
		  add(editor, "Center");
		  // The text is copied before textArea is cleared, so the new editor starts with the old
		  // content.
		  editor.setText(textArea.getText());
		  editor.requestFocus();
		  textArea = null;
	  }
	  else
	  {
		  remove(editor);
		  textArea = InterfaceUtils.makeTextArea(true,true);
		  setBackground(Color.white);
		  textArea.setBackground(Color.white);
		  // Only the TextArea path registers this as a TextListener, so the constructor's listener
		  // hears changes only in that mode.
		  textArea.addTextListener(this);
		  textArea.addFocusListener(this);
		  textArea.setText(editor.getText());
		  textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		  add((Component) textArea, "Center");
		  // the font is set a second time on Mac OS X
		  if (System.getProperty("os.name").equals("Mac OS X")) {
			  textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		  }
		  textArea.requestFocus();
		  editor = null;
	  }
	  // Lays the container out again after its centre component was swapped.
	  invalidate();
	  validate();
	}
  
  void setEditable(boolean editable)
  {
	  // Editability is ignored while the new editor is active.
	  if(useNewEditor) return;
	  if(textArea != null)
		  textArea.setEditable(editable);
  }
  
   public void requestFocus() {
	   if(useNewEditor)
		   editor.requestFocus();
	   else
	   {
		   // One-shot: only the first focus request in TextArea mode moves the caret to the start.
		   if (macBugHack) {
	           // the first time, put the caret at the start of the text
	           textArea.setCaretPosition(0);
	           macBugHack = false;
	       }
		   textArea.requestFocus();
	   }
  }
  
  
  
	
  public void focusGained(FocusEvent e) {
	hasFocus = true;
    if(useNewEditor)
	{
		new nLogo.event.FocusEvent(this, true).raise();
	}
	
	// select everything on focus, unless the tab key inserts
	// tabs or the focus came from a mouse press
	if(!tabKeyInserts && !this.mouseIsDown)
	{
		if(useNewEditor)
			editor.selectAll();
		else
			textArea.selectAll();
	}
  }

  public void focusLost(FocusEvent e) {
	hasFocus = false;
    if(useNewEditor)
	{
	  new nLogo.event.FocusEvent(this, false).raise();
	  // Counterpart of the select-all on focus gain: the selection collapses to the start when
	  // focus leaves, unless tab inserts.
	  if(!tabKeyInserts)
		  editor.select(0, 0);
	}
  }
  
  
  public void mousePressed(MouseEvent e)
  {
	  // Read by focusGained, so focus that arrives during a press on this container does not
	  // select all the text.
	  this.mouseIsDown = true;
  }
  public void mouseReleased(MouseEvent e)
  {
	  this.mouseIsDown = false;
  }

  public void text(final String text) {
    try {
      // The widget's text is replaced only when it differs, so setting the same value leaves the
      // widget untouched.
      if (!text.equals(text()))
	  {
		  if(useNewEditor)
		  	editor.setText(text);
		  else
		  	textArea.setText(text);
	  }
    }
    catch (RuntimeException ex) {
      // Runtime errors go to Exceptions.handle instead of reaching the caller.
      Exceptions.handle(ex);
    }
  }

  public String text() {
    try {
      if(useNewEditor)
		  return editor.getText();
      return textArea.getText();
    }
    catch (RuntimeException ex) {
      Exceptions.handle(ex);
      // A failed read yields an empty string.
      return "";
    }
  }
  
  public String getText()
  {
	  return text();
  }
  
  public Font getFont()
  {
	if(useNewEditor)
		return editor.getFont();
	if(textArea != null)
		return textArea.getFont();
	return null;
  }
  
  public void setFont(Font newFont)
  {
	if(useNewEditor)
	{
		editor.setFont(newFont);
		editor.repaint();
	}
	else if(textArea != null)
		textArea.setFont(newFont);
  }

  public void textValueChanged(final TextEvent e) {
    try {
      if (listener != null)
        listener.textValueChanged(e);
    }
    catch (final RuntimeException ex) {
      Exceptions.handle(ex);
    }
  }

  public String toString() {
    return text();
  }
  
  public void comment()
  {
	if(useNewEditor)
		editor.comment();
  }
  
  public void uncomment()
  {
	if(useNewEditor)
		editor.uncomment();
  }
  
  public void shiftLeft()
  {
	if(useNewEditor)
		editor.shiftLeft();
  }
  
  public void shiftRight()
  {
	if(useNewEditor)
		editor.shiftRight();
  }
  
  public void find()
  {
	  // The new editor relies on the FindDialog, the TextArea on its own find support.
	  if(useNewEditor)
		  findDialog.find();
	  else
		  textArea.find();
  }
  
  public void findAgain()
  {
	  if(useNewEditor)
		  findDialog.findAgain();
	  else
		  textArea.findAgain();
  }
  
  public int getStartFindPosDown()
  {
	  return editor.getStartFindPosDown();
  }
  
  public int getStartFindPosUp()
  {
	  return editor.getStartFindPosUp();
  }
  
  public void select(int start, int end)
  {
	  // Focus comes first; in TextArea mode the first request also puts the caret at 0, which the
	  // select below then overrides.
	  requestFocus();
	  if(useNewEditor)
		  editor.select(start, end);
	  else
	  {
		  textArea.select(start, end);
		  // the selection is deliberately made twice
		  textArea.select(start,end);
	  }
  }

  public void handleEditMenuEvent(EditMenuEvent e) {
    // passes edit menu commands on to the editor while it has focus
    if(useNewEditor && hasFocus)
    {
      // Names must match exactly; any other name is ignored, as are all events while the TextArea
      // is active or this area lacks focus.
      if (e.name().equals("Cut"))
        editor.cut();
      else if (e.name().equals("Copy"))
        editor.copy();
      else if (e.name().equals("Paste"))
        editor.paste();
      else if (e.name().equals("Delete"))
        editor.clear();
      else if (e.name().equals("Select All"))
        editor.selectAll();
	  else if (e.name().equals("Undo"))
		editor.undo();
	  else if (e.name().equals("Find"))
		  find();
	  else if (e.name().equals("Find Again"))
		  findAgain();
	  else if (e.name().equals("Comment"))
		comment();
	  else if (e.name().equals("Uncomment"))
		uncomment();
	  else if (e.name().equals("Shift Left"))
		shiftLeft();
	  else if (e.name().equals("Shift Right"))
		shiftRight();
    }
  }
  
  public ScrollingTextArea(boolean tabKeyInserts) {
	this(tabKeyInserts, null);
  }
  
  public ScrollingTextArea(boolean tabKeyInserts, TextListener listener) {
	this.listener = listener;
	this.tabKeyInserts = tabKeyInserts;
	this.addMouseListener(this);
	// Listed before the widgets are built, so the area stays listed even if construction throws.
	v.addElement(this);
	try {
      useNewEditor = newInstancesUseNewEditor;
      setLayout(new BorderLayout());
      if(useNewEditor)
      {
		// Only new-editor mode builds a FindDialog here; useNewEditor creates one on the first
		// switch if needed.
		findDialog = new FindDialog(this);
		editor = new Editor(this, tabKeyInserts);
		editor.addFocusListener(this);
		add(editor, "Center");
      }
      else
	  {
		textArea = InterfaceUtils.makeTextArea(true,true);
		setBackground(Color.white);
		textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		textArea.addTextListener(this);
		textArea.addFocusListener(this);
		add((Component) textArea, "Center");
	  }
    }
    catch (RuntimeException ex) {
      Exceptions.handle(ex);
    }
  }
}
