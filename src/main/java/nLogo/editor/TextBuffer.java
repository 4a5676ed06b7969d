/*
 * Holds editable text as a Vector of Line objects, each split into Element tokens by parseString,
 * together with a Cursor and a Selection bound to this buffer. A TextPosition names a line, an
 * element in it and a character position in that element; getLengthAt turns it into a column and
 * getTextPositionAt turns a column back into a position. Insertion re-tokenizes the edited element
 * and splits lines at newline tokens. Removal splices line text and re-tokenizes it. Both mark
 * lines dirty and finish by moving the cursor.
 */
package nLogo.editor;

import java.util.StringTokenizer;
import java.util.Vector;

public class TextBuffer {
	
	private final static String DELIMITERS = " \n\t\"[](){};' ";
		
	/**
	 * Cursor and selection are created first because insertText moves the cursor; the cursor is
	 * then reset to the start of the text.
	 */
	public void setText(String text) {
		cursor = new Cursor(this);
		selection = new Selection(this);
		lines = new Vector();
		lines.addElement(new Line());
		insertText(text);
		cursor.setTextPosition(new TextPosition(0,0,0));
	}
	
	public String getText() {
		StringBuffer buffer = new StringBuffer();
		for(int i=0;i<lines.size()-1;i++) {
			Line l = getLine(i);
			buffer.append(l.getText());
			buffer.append("\n");
		}
		buffer.append(getLine(lines.size()-1).getText());
		return buffer.toString();
	}
	public String getText(TextPosition start,TextPosition end) {	
		StringBuffer buffer = new StringBuffer();
		if(start.lessThan(end))
		{
			if(start.line!=end.line)
			{
				Line startLine = getLine(start.line);
				Line endLine = getLine(end.line);
				buffer.append(startLine.getText().substring(getLengthAt(start),startLine.getText().length()));
				buffer.append("\n");
				for(int i=start.line+1;i<=end.line-1;i++) {
					buffer.append(getLine(i).getText());
					buffer.append("\n");
				}
				buffer.append(endLine.getText().substring(0,getLengthAt(end)));
			}
			else
			{
				Line currLine = getLine(start.line);
				int startPos = getLengthAt(start);
				int endPos = getLengthAt(end);
				buffer.append(currLine.getText().substring(startPos,endPos));
			}
		}
		return buffer.toString();
	}
	public void insertText(String text) { 
		insertText(text,cursor.getTextPosition());
	}
	public void insertText(String text,TextPosition tp) {
		text = removeTabs(text);
		
		Line currLine = getLine(tp.line);
		currLine.setDirty(true);
		Element currElt = currLine.getElementAt(tp.element);
		boolean haveComment = false;
		boolean haveString = false;
		// 34 is the double-quote character.
		if (text.indexOf(34) != -1) haveString = true;
		TextPosition start = new TextPosition(tp);
		String newText;
		// Picks the text to re-tokenize. With no element there, the text stands alone. At the end
		// of an element that has a successor, both are joined around the text so a boundary token
		// is rebuilt: "ab" + "x" + " " becomes "abx ". Otherwise the element is split at the
		// position around the text.
		if (currElt == null)
		{
			newText = text;
		}
		else if (tp.position == currElt.getText().length()  
			  && tp.element < currLine.getNumElements()-1)
		{
			Element nextElt = currLine.getElementAt(tp.element+1);
			newText = currElt.getText()+text+nextElt.getText();
			currLine.removeElementAt(tp.element);
			currLine.removeElementAt(tp.element);
		}
		else {
			newText = (currElt.getText().substring(0,tp.position) + text +
						   currElt.getText().substring(tp.position,currElt.getText().length()));
			if (currElt != null)
			currLine.removeElementAt(tp.element);
		}
		Vector tokens = parseString(newText);
		for (int i=0; i<tokens.size(); i++) {
			currElt = (Element) tokens.elementAt(i);
			if (currElt.getType()==Element.TYPE_COMMENT) haveComment = true;
			// A newline moves the elements from tp.element onward to a new line inserted below,
			// and truncates the current line. tp itself is advanced in place.
			if (currElt.getType()==Element.TYPE_NEWLINE) {
				Line newLine = new Line();
				newLine.setDirty(true);
				for (int j=tp.element; j<currLine.getNumElements(); j++) {
					newLine.addElement(currLine.getElementAt(j));
				}
				currLine.setNumElements(tp.element);
				tp.line++;
				tp.element=0;
				tp.position=0;
				lines.insertElementAt(newLine,tp.line);
				currLine = newLine;
				haveComment = false;
			}
			else {
				currLine.addElementAt(currElt,tp.element);
				tp.element++;
				tp.position=0;
			}
		}
		// A comment or quote can change how the rest of the line tokenizes, so the last line
		// reached is re-tokenized whole.
		if (haveComment || haveString) {
			currLine.reparse();
		}
		// The cursor lands after the inserted text, counted on the tab-expanded text: starting at
		// column 3, "ab\ncd" ends on the next line at column 2.
		int offset = getLengthAt(start);
		for(int i=0;i<text.length();i++) {
			if(text.charAt(i)=='\n') {
				offset=0;
				start.line++;
			} else
				offset++;
		}
		cursor.setTextPosition(getTextPositionAt(start.line,offset));
	}
	
	public String removeSelectedText() {
		return removeText(getSelection().getStart(),getSelection().getEnd());
	}
	
	public String removeText(TextPosition start,TextPosition end) {		
		String ret = "";
		// The removed text is read before any change. The start line's head is then joined to the
		// end line's tail, and index start.line+1 is removed end.line-start.line times because
		// later lines shift up.
		if(start.line!=end.line) {
			ret = getText(start,end);
			Line startLine = getLine(start.line);
			Line endLine = getLine(end.line);
			startLine.setText(startLine.getText().substring(0,getLengthAt(start)) +
						   endLine.getText().substring(getLengthAt(end),endLine.getText().length()));
			for(int i=start.line+1;i<=end.line;i++)
				lines.removeElementAt(start.line+1);
		} else {
			Line currLine = getLine(start.line);
			currLine.setDirty(true);
			if(currLine.getNumElements() > 0) {
				if(start.element==end.element) {
					Element elt = currLine.getElementAt(start.element);
					ret = elt.getText().substring(start.position,end.position);
					elt.setText(elt.getText().substring(0,start.position) + elt.getText().substring(end.position,elt.getText().length()));
					if (elt.getText().length() == 0)
						currLine.removeElementAt(start.element);
				} else {
					int pos1 = currLine.getLengthAt(start);
					int pos2 = currLine.getLengthAt(end);
					ret = currLine.getText().substring(pos1,pos2);
					String linetext = currLine.getText().substring(0,pos1) + currLine.getText().substring(pos2,currLine.getText().length());
					currLine.setNumElements(0);
					insertText(linetext, new TextPosition(start.line,0,0));
				}
				currLine.reparse();
			}
		}
		cursor.setTextPosition(getTextPositionAt(start.line,getLengthAt(start)));
		return ret;
	}
	
	public int getNumLines() {
		return lines.size(); 
	}
		
	public Line getLine(int line) { 
		return ((line >= 0) && (line < getNumLines())) ? (Line) lines.elementAt(line) : null; 
	}
	
	/**
	 * Lines past the end map to the end of the text, and negative lines map to its start.
	 */
	public TextPosition getTextPositionAt(int line,int index) {
		TextPosition tp = cursor.getTextPositionForEndOfText();
		if ((line >= 0) && (line < getNumLines())) {
			Line l = getLine(line);
			tp = l.getTextPositionAt(index);
			tp.line = line;
		} else if (line < 0) {
			tp = cursor.getTextPositionForStartOfText();
		}
		return tp;
	}
 		
	/**
	 * tp.line must be in range, since getLine returns null otherwise.
	 */
	public int getLengthAt(TextPosition tp) {
		Line l = getLine(tp.line);
		return l.getLengthAt(tp);
	}
	
	/**
	 * The position must be strictly inside an element. The end of an element, and any position on
	 * an empty line, count as invalid.
	 */
	public boolean isValid(TextPosition tp) {
		if(tp.line >= 0 && tp.line < lines.size()) {
			Line l = getLine(tp.line);
			if(tp.element >= 0 && tp.element < l.getNumElements()) {
				Element elt = l.getElementAt(tp.element);
				if(tp.position >= 0 && tp.position < elt.getText().length()) {
					return true;
				}
			}
		}
		return false;
	}
	
	public void setTabWidth(int width) {
		tabWidth = width;
	}
	
	/**
	 * Each tab becomes tabWidth spaces with no tab-stop alignment: with width 4, "a\tb" becomes "a
	 * b".
	 */
	public String removeTabs(String txt) {
		String tab = "";
		while (tab.length()<tabWidth)
			tab += " ";
		StringBuffer buffer = new StringBuffer();
		for(int i=0; i<txt.length(); i++) {
			if(txt.charAt(i)=='\t') buffer.append(tab);
			else buffer.append(txt.charAt(i));
		}
		return buffer.toString();
	}
	
	public TextPosition getBeginningTextPosition(int line) {
		return new TextPosition(line,0,0);
	}
	
	public TextPosition getEndingTextPosition(int line) {
		if(line >= 0 && line < getNumLines()) {
			Line currLine = getLine(line);
			TextPosition tp = currLine.getEndingTextPosition();
			return new TextPosition(line,tp.element,tp.position);
		} else return null;
	}
	
	Selection getSelection() {
		return selection;
	}
	
	void invalidateLine(int line) {
		if(line >= 0 && line < lines.size())
		getLine(line).setDirty(true);
	}
		
	void invalidateLines(int start,int end) {
		for(int i=start;i<=end;i++)
			invalidateLine(i);
	}
	
	Cursor getCursor() {
		return cursor;
	}
	
	/**
	 * Each delimiter is returned as its own token. A ';' collects every token up to the line end
	 * into one comment element. A '"' collects tokens until a closing quote or a newline, so "\"b
	 * c\"" stays one element. A newline that ends either one is not kept inside it but is emitted
	 * as its own element after it.
	 */
	static Vector parseString(String text) {
		Vector elements = new Vector();
		StringTokenizer tokenizer = new StringTokenizer(text," \n\t\"[](){};' ",true);
		while(tokenizer.hasMoreTokens()) {
			String tok = tokenizer.nextToken();
			if(tok.equals(";") || tok.equals("\"")) {
				StringBuffer newElt = new StringBuffer(tok);
				if(!tok.equals(";")) {
					do {
						if(tokenizer.hasMoreTokens()) {
							if(tok.equals("\n")) break;
							tok = tokenizer.nextToken();
							if(!tok.equals("\n")) newElt.append(tok);
						}
						else break;
					} while(!tok.equals("\""));
				} else while(tokenizer.hasMoreTokens() && !tok.equals("\n")) {
					tok = tokenizer.nextToken();
					if(!tok.equals("\n")) newElt.append(tok);
				}
				Element elt = new Element();
				elt.setText(newElt.toString());
				elt.setTypeAuto();
				elements.addElement(elt);	
				if (tok.equals("\n")) { 
					elt = new Element();
					elt.setText(tok);
					elt.setTypeAuto();
					elements.addElement(elt);
				}
			}
			else {
				Element elt = new Element();
				elt.setText(tok);
				elt.setTypeAuto();
				elements.addElement(elt);
			}
		}
		return elements;
	}
	
	private Cursor cursor; //object that keeps track of current position in textBuffer
	private Selection selection; //object that keeps track of current selection of text
	private Vector lines; //vector of Line objects - this is the actual text
	private int tabWidth;
	
	/**
	 * The tab width must be set before setText, which reaches removeTabs.
	 */
	public TextBuffer() {
		setTabWidth(4);
		setText("");
	}
	
	public TextBuffer(TextBuffer text) {
		setTabWidth(4);
		lines = new Vector();
		for(int i=0;i<text.getNumLines();i++) {
			lines.addElement(new Line(text.getLine(i)));
		}
		cursor = new Cursor(this);
		cursor.setTextPosition(text.getCursor().getTextPosition());
		selection = new Selection(this,text.getSelection());
	}
}
