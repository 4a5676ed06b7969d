package nLogo.editor;

import java.awt.Color;

class Element 
{
	
	static final int TYPE_NONE = 0;
	
	static final int TYPE_COMMENT = 1;

	static final int TYPE_NUMBER = 2;

	static final int TYPE_COMMAND = 3;
	
	static final int TYPE_REPORTER = 4;

	static final int TYPE_KEYWORD = 5;

	static final int TYPE_CONSTANT = 6;
	
	static final int TYPE_NEWLINE = 7;
	
	static final int TYPE_TAB = 8;
	
	// This static object provides the colors used
	// to display this text.
	private static TypeInfo typeInfo = new TypeInfo ();

	private String text;	// the element text

	private int type;		// element type (one of the TYPE_ constants in this class)

	
	
	void setText (String text) 
	{
		this.text = text;
	}

	
	String getText () 
	{
		return text;
	}
	
	
	
	/**
	 * The type is derived from the current text, so call this after setText.
	 */
	void setTypeAuto() 
	{
		setType (typeInfo.getType (getText ()));
	}

	
	
	// set the type of this element.

	void setType (int type) 
	{
		this.type = type;
	}

	
	
	// returns the type of this element.

	int getType () 
	{
		return type;
	}

	
	
	// returns the color for the type of this element.
	
	Color getColor () 
	{
		return typeInfo.getColor (getType ());
	}

	
	
	// returns the color for the type of this element
	// that should be used to draw the selected version
	// of this primitive.
	
	Color getSelectedColor () 
	{
		return typeInfo.getSelectedColor (getType ());
	}

	
	
	public String toString () 
	{
		return ("Element: '" + getText () + "' (" + getType () + ")");
	}

	
	
	Element () {
		text = "";
		type = TYPE_NONE;
	}

	Element (String text) 
	{
		// The type stays 0, which is TYPE_NONE, until it is set.
		setText (text);
	}


	
	// copy constructor
	
	Element(Element elt) 
	{
		// This copies the type as well as the text, unlike the String constructor.
		text = elt.getText();
		type = elt.getType();
	}

}
