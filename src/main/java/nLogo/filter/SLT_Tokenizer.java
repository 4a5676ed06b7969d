package nLogo.filter;

import nLogo.util.Exceptions;

/**
 * Splits source text into tokens. Special characters become one-character tokens and spaces or
 * tabs separate words. Everything is lower-cased except comments and '|' strings.
 */
public class SLT_Tokenizer
{

    String string = null;
    int position = 0;
    int previous = 0;
    /**
     * Each of these always forms a token by itself and also ends the word before it.
     */
    char specialChars[] =
    {
	'(', ')', '[', ']', ';', '"', '\n', '\r'
    };

    char delimiterChars[] =
    {
	' ', '\t'
    };

      /*
	Add here to specialChars[] any character to signal a context reset

	the '|' also has a special treatment because it is delimiter inside strings

      */

    boolean isMember(char a, char set[])
    {
	try
	{
	    for (int i = 0; set.length != i; i++)
	    {
		if (a == set[i])
		{
		    return true;
		}
	    }

	    return false;
	}
	catch (RuntimeException e)
	{
	    Exceptions.handle(e);
	}
	return false;

    }

    boolean isSpecialCharacter(char c)
    {
	return isMember(c, specialChars);
    }

    boolean isDelimiterCharacter(char c)
    {
	return isMember(c, delimiterChars);
    }



    boolean isTokenBreak(char c)
    {
	return isSpecialCharacter(c) || isDelimiterCharacter(c);
    }

    void skipDelimiters()
    {
	try
	{
	    int x = position();
	    while (x != string().length())
	    {
		char ch = charAt(x);
		if (!isDelimiterCharacter(ch))
		{
		    break;
		}
		x++;
	    }

	    position(x);
	}
	catch (RuntimeException e)
	{
	    Exceptions.handle(e);
	}
    }


    /**
     * Returns null at the end of the string. After a word the following spaces and tabs are
     * skipped, but not after a special character.
     */
    String nextToken_internal()
    {
	try
	{
	    if (position() != string().length())
	    {
		char ch = charAt(position());
		if (isSpecialCharacter(ch))
		{
		    int pos = position();
		    position(pos + 1);
		    return new StringBuffer("").append(charAt(pos)).toString();
		}
		else
		{
		    int x = position();
		    int pos = x;
		    do
		    {
			ch = charAt(x);
			if (isTokenBreak(ch))
			{
			    position(x);
			    skipDelimiters();
			    return string().substring(pos, x);
			}
			x++;
		    }
		    while (x != string().length());

		    position(x);
		    return string().substring(pos, x);
		}
	    }
	}
	catch (RuntimeException e)
	{
	    Exceptions.handle(e);
	}
	return null;
    }

    /**
     * Line breaks are dropped by reading on. ';' yields the comment text, and '"' yields a quoted
     * string.
     */
    public String nextToken()
    {
	try
	{
	    String tok = nextToken_internal();
	    if (tok != null)
	    {
		if (tok.length() == 1)
		{
		    if (tok.charAt(0) == '\n' || tok.charAt(0) == '\r')
		    {
			return nextToken();
		    }
		    else if (tok.charAt(0) == ';')
		    {
			// previous holds where the ';' was, because position(int) recorded it. The comment
			// runs up to but not including the line break, and when both '\n' and '\r' occur after
			// it, the '\r' index is used.
			int first = previous();
			int p1 = string().indexOf("\n", first);
			int p2 = string().indexOf("\r", first);
			// a comment on the last line runs to the end of the text
			int last = string().length();

			if (p1 != -1)
			{
			    last = p1;
			}
			if (p2 != -1)
			{
			    last = p2;
			}
			position(last);
			return string().substring(first, last);
		    }
		    else if (tok.charAt(0) == '"')
		    {     /* strings delimited by | are returned whole, from the opening
			     quote to the closing |, with a closing quote added */
			if (string().charAt(position()) == '|')
			{
			    int x = position();
			    int y = string().indexOf("|", x + 1);
			    // a string never closed runs to the end of the text
			    if (y == -1)
				y = string().length() - 1;
			    position(y + 1);
			    return new StringBuffer()
				.append(string().substring(x - 1, y + 1))
				.append("\"")
				.toString();
			}
			else
			{ // "...." one token expected
			    // Only the single next token is wrapped, and it has already been lower-cased. A
			    // closing quote right after it is consumed with it.
			    String word = nextToken();
			    if (position() != string().length() && charAt(position()) == '"'
				&& !isDelimiterCharacter(charAt(position() - 1)))
			    {
				position(position() + 1);
				skipDelimiters();
			    }
			    return new StringBuffer()
				.append("\"")
				.append(word)
				.append("\"")
				.toString();
			}
		    }

		}

		return tok.toLowerCase();
	    }
	}
	catch (RuntimeException e)
	{
	    Exceptions.handle(e);
	}
	return null;
    }

    String string()
    {
	return string;
    }

    void string(String s)
    {
	string = s;
    }

    public int position()
    {
	return position;
    }

    /**
     * Every move saves the old position in previous, and the comment branch depends on that.
     */
    void position(int p)
    {
	previous(position());
	position = p;
    }

    int previous()
    {
	return previous;
    }

    void previous(int p)
    {
	previous = p;
    }

    char charAt(int p)
    {
	try
	{
	    return string().charAt(p);
	}
	catch (RuntimeException e)
	{
	    System.out.println("SLT_Tokenizer, charAt, position = " + p);
	    Exceptions.handle(e);
	    // 0xFFFF is neither a special nor a delimiter character, so scanning treats it as part of
	    // a word.
	    return 0xFFFF; // marks an invalid position
	}

    }

    public SLT_Tokenizer(String c)
    {
	string(c);
	position(0);
    }
}
