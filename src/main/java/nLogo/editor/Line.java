package nLogo.editor;

import java.util.Vector;

/**
 *
 *  The <code>Line</code> class represents a single 
 *  '\n' terminated line within a text buffer.
 *  It is composed of <code>Element</code> objects
 *  to represent pieces of colored text.
 */
class Line
{
	private Vector elements = new Vector ();	// elements
	/**
	 * Only this class sets the flag to true; the owner reads and clears it through isDirty and
	 * setDirty.
	 */
	private boolean dirty;	// need to redraw line

	void addElement (Element element)
	{
		elements.addElement (element);
	}

	void addElementAt (Element element, int index)
	{
		elements.insertElementAt (element, index);
	}

	void removeElementAt (int index) 
	{
		elements.removeElementAt (index);
	}

	Element getElementAt (int index)
	{
		// Out-of-range indexes return null instead of throwing. Cursor relies on this to probe
		// neighboring elements.
		return ((index >= 0 && index < elements.size ())
					? (Element) elements.elementAt (index)
					: null);
	}

	void setDirty (boolean dirty)
	{
		this.dirty = dirty;
	}

	boolean isDirty ()
	{
		return this.dirty;
	}

	
	
	// set contents of line to a string.  This automatically parses
	// the string into elements based on type.

	void setText (String txt) 
	{
		// The line is cleared first. Newline elements from the parser are dropped here.
		setNumElements (0);
		Vector elts = TextBuffer.parseString (txt);
		
		for (int i = 0; i < elts.size (); i++) 
		{
			Element elt = (Element) elts.elementAt (i);
			if (elt.getType () != Element.TYPE_NEWLINE)
				addElement ((Element) elts.elementAt (i));
		}
	}

	
	
	// returns a string representation of this line.
	
	String getText () 
	{
		StringBuffer buffer = new StringBuffer ();
		
		for (int i = 0; i < elements.size (); i++)
			buffer.append (getElementAt (i).getText ());
		
		return buffer.toString ();
	}

	
	
	int getNumElements () 
	{
		return elements.size ();
	}

	
	
	void setNumElements (int size) 
	{
		// Vector.setSize pads with null when growing, so only shrinking, as setText and reparse
		// do, leaves valid elements.
		elements.setSize (size);
	}


	// returns text position for character at the passed
	// index into this string

	TextPosition getTextPositionAt (int index) 
	{
		int celt = 0;

		if (getNumElements () > 0) 
		{
			if (index < getText ().length ())
			{
				Element elementAt;
				while (true) 
				{
					elementAt = getElementAt (celt);
					// Using < keeps an index at an element's end inside that element. Example:
					// "to"," go" with index 2 gives element 0, position 2, not element 1, position
					// 0.
					if (elementAt.getText ().length () < index) 
					{
						index -= elementAt.getText ().length ();
						celt++;
					}
					else 
						break;
				}
				
				// A line of -1 marks the line number as unknown here.
				return new TextPosition (-1, celt, index);
			}
			else
				return getEndingTextPosition ();
		}
		else
			return new TextPosition (-1, 0, 0);
	}


	int getLength () 
	{
		return getLengthAt (getEndingTextPosition ());
	}

	
	/**
	 * <b>getLengthAt(cp)</b> returns the number of characters
	 * length this text is up to the specified <code>TextPosition</code>
	 *
	 * @param cp is the <code>TextPosition</code> specifing the
	 * the position in the text upto which to count
	 *
	 * @return the number of characters in length up to the specified <code>TextPosition</code>
	 */
	int getLengthAt (TextPosition cp) 
	{
		int len = 0;

		if (getNumElements () > 0) 
		{
			// An element index past the end counts the whole line. Example: "to"," go" at element
			// 1, position 2 gives 2 + 2 = 4.
			if (cp.element < getNumElements ()) 
			{
				for (int i = 0; i < cp.element; i++)
					len += getElementAt (i).getText ().length ();
			
				len += cp.position;
				return len;
			}
			else
				len = getText ().length ();
		}

		return len;
	}

	
	
	TextPosition getBeginningTextPosition () 
	{
		return new TextPosition (-1, 0, 0);
	}

	
	
	TextPosition getEndingTextPosition () 
	{
		if (getNumElements () > 0) 
		{
			Element elt = getElementAt (getNumElements () - 1);
			return new TextPosition (-1, getNumElements () - 1, elt.getText ().length ());
		}
		else
			return getBeginningTextPosition ();
	}

	
	
	// reparse the line after modification

	void reparse () 
	{
		// this is grossly inefficient, we reduce the line
		// to a string and then reparse the string.  We should
		// really do some more intelligent reparsing when
		// creating line elements.
		
		String txt = getText ();
		// Unlike setText, this keeps the newline elements returned by the parser.
		setNumElements (0);
		Vector elts = TextBuffer.parseString (txt);
		
		for (int i = 0; i < elts.size (); i++)
			addElement ((Element) elts.elementAt (i));
	}


	void invalidate () 
	{
		this.dirty = true;
	}

	
	
	Line () 
	{
	}

	
	// copy constructor
	Line (Line line) 
	{
		// Elements are copied one by one, so edits to the copy's elements leave the original
		// untouched. Dirty starts false.
		for (int i = 0; i < line.getNumElements (); i++)
			elements.addElement (new Element (line.getElementAt (i)));
	}

}
