package nLogo.editor;

/**
 * 
 *  The <code>Cursor</code> class
 *  represents a cursor (aka, a caret) within a <code>TextBuffer</code>.
 */
class Cursor 
{
	/**
	 * The cursor owns this object. Callers get copies from getTextPosition, so they cannot move
	 * the cursor without the redraw that setTextPosition and the move methods do.
	 */
	private TextPosition tp = new TextPosition ();	// text position of cursor

	private TextBuffer text;
	
	
	
	TextPosition getTextPosition () 
	{
		return new TextPosition (tp);
	}

	
	
	int getOffset()
	{
		return text.getLengthAt (tp);
	}

	
	
	void setTextPosition (TextPosition tp) 
	{
		// Invalidating before and after the change redraws both the line the cursor leaves and the
		// line it lands on.
		invalidate ();
		this.tp = new TextPosition (tp);
		invalidate ();
	}

	

	// Move cursor left a # of characters.
	// If the cursor was at the start of a line move it to the end of the line above it.
	// If its moving multiple characters and it reaches the end of the line move
	// it to the end of the next line up, if one exists, keep going.

	void moveLeft (int distance) 
	{
		invalidate ();
		tp = getTextPositionMovedLeft (tp, distance);
		invalidate ();
	}

	
	
	// Move cursor right a # of characters.
	// If the cursor was at the end of a line move it to the start of the start of the next line.
	// If its moving multiple characters and it reaches the end of the line move
	// it to the start the next line down, if one exists, keep going.

	void moveRight (int distance) 
	{
		invalidate ();
		tp = getTextPositionMovedRight (tp, distance);
		invalidate ();
	}

	
	
	// Move the cursor up a certain # of lines,
	// placing it at the start of the line it ends on.
	
	void moveUp (int distance) 
	{
		invalidate ();
		tp = getTextPositionMovedUp (tp, distance);
		invalidate ();
	}
	
	
	
	// Move the cursor down a certain # of lines,
	// placing it at the start of the line it ends on,
	// or at the end of the last line if it runs out of lines.
	
	void moveDown (int distance) 
	{
		invalidate ();
		tp = getTextPositionMovedDown (tp, distance);
		invalidate ();
	}

	
	
	// move left by a certain # of characters from the position that's passed in,
	// returns the resulting TextPosition.
	
	TextPosition getTextPositionMovedLeft (TextPosition start, int distance) 
	{
		// Each call moves one character and recurses until distance reaches zero, so distance must
		// not be negative. A step that cannot move, at the very start of the text, still uses up
		// distance.
		if (distance==0)
			return start;
		
		TextPosition temp = new TextPosition (start);

		// Position 0 only occurs in element 0, so this is the start of the line. The step goes to
		// the end of the previous line's last element, or nowhere on line 0.
		if (start.position == 0 && start.element == 0) 
		{
			if (start.line > 0) 
			{
				temp.line -= 1;
				Line l = text.getLine (temp.line);

				temp.element = (l.getNumElements () == 0) ? 0 : l.getNumElements () - 1;

				Element elt = l.getElementAt (temp.element);
				
				if (elt != null)
					temp.position = elt.getText ().length ();
				else
					temp.position = 0;
			}
		}
		else if (text.getLine (start.line).getElementAt (start.element) != null) 
		{
			// A boundary between elements is kept as the end of the earlier element, not as
			// position 0 of the later one. So from element 1, position 1 of "to"," go" the step
			// lands on element 0, position 2 (offset 3 to 2).
			if (start.position > 1 || (start.element == 0 && start.position > 0))
				temp.position -= 1;
			else 
			{
				Line l = text.getLine (start.line);
				
				if (l.getElementAt (start.element - 1) != null) 
				{
					temp.element -= 1;
					temp.position = l.getElementAt (temp.element).getText ().length ();
				}
			}
		}
		return getTextPositionMovedLeft (temp, distance - 1);
	}

	
	
	// return new TextPosition that's at point start moved right distance characters.
	
	TextPosition getTextPositionMovedRight (TextPosition start, int distance) 
	{
		if (distance == 0)
			return start;

		TextPosition temp = new TextPosition (start);
		// At the end of the line the step goes to the start of the next line; on the last line it
		// stays put.
		if (text.getLengthAt (start) == text.getLine (start.line).getText ().length ()) 
		{
			if (start.line + 1 < text.getNumLines ())
				temp = new TextPosition (start.line + 1, 0, 0);
		}
		else if (text.getLine (start.line).getElementAt (start.element) != null) 
		{
			if (start.position < text.getLine (start.line).getElementAt (start.element).getText ().length ())
				temp.position += 1;
			else 
			{
				Line l = text.getLine (start.line);
				
				if (l.getElementAt (start.element + 1) != null) 
				{
					temp.element += 1;
					// This follows the same convention as moving left: entering the next element
					// lands on position 1, just past its first character. From element 0, position
					// 2 of "to"," go" this gives element 1, position 1 (offset 2 to 3).
					temp.position = 1;
				}
			}
		}
		return getTextPositionMovedRight (temp, distance - 1);
	}

	
	
	// return a new TextPosition that is at the point
	// start moved up distance lines.
	
	TextPosition getTextPositionMovedUp (TextPosition start, int distance) 
	{
		if (distance == 0) 
			return start;

		TextPosition temp = new TextPosition (start);

		// On line 0 the position is left as it is, not moved to the start of the line.
		if (start.line > 0) {
			temp.line -= 1;
			temp.element = 0;
			temp.position = 0;
		}
		return getTextPositionMovedUp (temp, distance - 1);
	}

	
	
	// Return a new TextPosition that is at the point start moved down 
	// <em>distance</em> # of lines.
	
	TextPosition getTextPositionMovedDown (TextPosition start, int distance) 
	{
		if (distance == 0)
			return start;

		// On the last line the remaining distance is dropped and the cursor goes to the end of
		// that line.
		if (start.line >= text.getNumLines () - 1)
			return getTextPositionMovedToEndOfLine (start);

		TextPosition temp = new TextPosition (start);
		temp.line++;
		temp.element = 0;
		temp.position = 0;

		return getTextPositionMovedDown (temp, distance - 1);
	}

	
	
	// Return a new TextPosition that's moved to the start of the same line.	

	TextPosition getTextPositionMovedToStartOfLine (TextPosition start) 
	{
		TextPosition temp = new TextPosition (start);
		
		temp.element = 0;
		temp.position = 0;

		return temp;
	}

	
	
	// Return a new TextPosition moved to the end of the same line.

	TextPosition getTextPositionMovedToEndOfLine (TextPosition start) 
	{
		TextPosition temp = new TextPosition (start);
		Line line = text.getLine (start.line);

		if (line != null && line.getNumElements () > 0) 
		{
			temp.element = line.getNumElements () - 1;
			temp.position = line.getElementAt (temp.element).getText ().length ();
		}
		return temp;
	}



	// Returns a text position at the start of this text buffer.

	TextPosition getTextPositionForStartOfText () 
	{
		return new TextPosition (0, 0, 0);
	}


	// Returns a text position at the end of this text buffer.

	TextPosition getTextPositionForEndOfText () 
	{
		int lineCount = text.getNumLines ();
		// An empty buffer still yields line 0.
		TextPosition temp = new TextPosition ((lineCount == 0) ? 0 : lineCount - 1, 0, 0);

		return getTextPositionMovedToEndOfLine (temp);
	}



	// Returns the text position of the starting point of the word left of this position.
	// If a word isn't directly to the left of this position, then it moves to the left
	// until a word is found, if one can be found.

	TextPosition getTextPositionMovedLeftOneWord (TextPosition start) 
	{
		String line = text.getLine (start.line).getText ();
		int pos = text.getLengthAt (start);

		if (pos == 0) 
		{
			//we're done if we're at the beginning of the document
			if (start.line == 0)
				return start;
			// At the start of a line, step back onto the end of the previous line and search
			// again.
			return getTextPositionMovedLeftOneWord (getTextPositionMovedLeft (start, 1));
		}
		// The character examined is the one just left of the cursor.
		char startingChar = line.charAt (pos - 1);

		// if its a word character, go to the beginning of this word,
		// else its a non-word character, so go left on character and repeat

		if (isWordChar(startingChar)) 
		{
			// Stepping left first puts the position inside the word, so
			// getTextPositionMovedToStartOfWord sees a word character.
			return getTextPositionMovedToStartOfWord (getTextPositionMovedLeft (start, 1));
		}
		else
		{
			return getTextPositionMovedLeftOneWord (getTextPositionMovedLeft (start, 1));
		}
	}


	
	// Returns the text position at the end of a word directly to the right of this position.
	// If a word isn't directly to the right of this position, then it moves to the right
	// until a word is found, if one can be found.
	
	TextPosition getTextPositionMovedRightOneWord (TextPosition start) 
	{
		String line = text.getLine (start.line).getText ();
		int pos = text.getLengthAt (start);
		
		// At the end of the last line, or on an empty last line, the start is returned unchanged.
		if (line.length () == 0 || pos == line.length ()) 
		{
			//we're done if we're at the end of the document
			if (start.line == text.getNumLines () - 1)
				return start;

			return getTextPositionMovedRightOneWord (getTextPositionMovedRight (start, 1));
		}
		
		// Here the character examined is the one just right of the cursor.
		char startingChar = line.charAt (pos);
		
		if (isWordChar(startingChar)) 
		{
			return getTextPositionMovedToEndOfWord (start);
		}
		else 
		{
			return getTextPositionMovedRightOneWord (getTextPositionMovedRight (start, 1));
		}
	}


	
	// Returns the text position at the start of the run of similar characters
	// at this position, by moving to the left while the characters stay similar.
	// Does nothing on an empty line.
	
	TextPosition getTextPositionMovedToStartOfWord (TextPosition start) 
	{
		String line = text.getLine (start.line).getText ();
		int pos = text.getLengthAt (start);
		// position 0 refers to the space before the first character

		if (line.length () <= 0) return text.getTextPositionAt (start.line, pos);

		// At the end of the line, the last character decides which run is used.
		if (pos == line.length ()) pos--;
		char startingChar = line.charAt (pos);

		// This stops at the first character of a different class; position 0 is before the first
		// character.
		while(pos > 0 && similarChars(startingChar, line.charAt(pos-1)))
			pos--;

		return text.getTextPositionAt (start.line, pos);
	}

	
	
	// Returns the text position at the end of the run of similar characters
	// at this position, by moving to the right while the characters stay similar.
	// Does nothing on an empty line.

	TextPosition getTextPositionMovedToEndOfWord (TextPosition start) 
	{
		String line = text.getLine (start.line).getText ();
		int pos = text.getLengthAt (start);
		// position 0 refers to the space before the first character

		if (line.length () <= 0) return text.getTextPositionAt (start.line, pos);

		if (pos == line.length ()) pos--;

		char startingChar = line.charAt (pos);
		// The do-while always advances at least one character, so a single differing character
		// still forms a run. Example: "[x" from position 0 ends at 1.
		do {
			pos++;
		} while (pos < line.length () && similarChars(startingChar, line.charAt(pos)));

		return text.getTextPositionAt (start.line, pos);
	}


	// two characters are similar if both are word characters,
	// both are whitespace, or both are other (non-word, non-space) characters

	private final boolean similarChars(char c1, char c2) {
		// There are three classes: word characters, whitespace, and the rest. Given isWordChar,
		// the rest is only brackets, parentheses, double quotes and minus.
		if(isWordChar(c1)) return isWordChar(c2);
		if(Character.isWhitespace(c1)) return Character.isWhitespace(c2);
		return !isWordChar(c2) && !Character.isWhitespace(c2);
	}

	/**
	 * Words characters are everything *except*
	 * whitespace, brackets/parens, double quotes, and minus sign
	 */
	private final boolean isWordChar(char c)
	{
		// Every other character, including digits and operators such as '+' or '*', is a word
		// character.
		return (Character.isWhitespace(c) 
			|| c == '(' || c == ')'
			|| c == '[' || c == ']'
			|| c == '"' || c == '-') ? false : true;
	}

	

	// Marks the cursor's line for redrawing.
	
	void invalidate () 
	{
		// This skips a position whose line is past the end of the buffer.
		if (tp != null && tp.line < text.getNumLines ()) 
			text.invalidateLine (tp.line);
	}

	
	
	Cursor (TextBuffer text)
	{
		this.text = text;
	}

}
