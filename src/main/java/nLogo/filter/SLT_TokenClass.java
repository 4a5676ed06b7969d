/*
 * A plain token record holding a name, context bits, a status and an argument syntax array, all
 * assigned through the setters in _init. toString renders a token, a context letter and a status
 * letter on one line, for example 'fd T c'.
 */
package nLogo.filter;

import nLogo.util.Exceptions;

public class SLT_TokenClass implements SLT_TokenInterface
{
    public String token = null;
    public int type = 0;
    public int status = 0;
    public int syntax[] = null;

    private final void _init(String xToken, int xType, int xStatus, int xSyntax[])
    {
	try
	{
	    token(xToken);
	    type(xType);
	    status(xStatus);
	    syntax(xSyntax);
	}
	catch (RuntimeException e)
	{
	    Exceptions.handle(e);
	}
    }


    public String token()
    {
	return token;
    }

    public void token(String xToken)
    {
	token = xToken;
    }

    public int type()
    {
	return type;
    }

    public void type(int xType)
    {
	type = xType;
    }

    public int status()
    {
	return status;
    }

    public void status(int xStatus)
    {
	status = xStatus;
    }

    public int[] syntax()
    {
	return syntax;
    }

    public void syntax(int xSyntax[])
    {
	syntax = xSyntax;
    }

    /**
     * Counts the TYPE_BLOCK entries, so the syntax {1, 6, 6} gives 2; a null syntax throws inside
     * the try and yields -1.
     */
    public int countblocks()
    {
	try
	{
	    int result = 0;
	    int x[] = syntax();
	    for (int i = 0; x.length != i; i++)
		if (x[i] == TYPE_BLOCK)
		    result++;

	    return result;
	}
	catch (RuntimeException e)
	{
	    Exceptions.handle(e);
	    return -1;
	}
    }

    public String toString()
    {

	StringBuffer sb = new StringBuffer();

	sb.append(token);
	sb.append(' ');

	// A combined context such as 6 matches no case, so no letter is written.
	switch (type)
	{
	case NEUTRAL:
	    sb.append('N');
	    break;
	case OBSERVER:
	    sb.append('O');
	    break;
	case TURTLE:
	    sb.append('T');
	    break;
	case PATCH:
	    sb.append('P');
	    break;
	}

	switch (status)
	{
	case COMMAND:
	    sb.append('c');
	    break;
	case REPORTER:
	    sb.append('r');
	    break;
	case PROCEDURE:
	    sb.append('p');
	    break;
	case FUNCTION:
	    sb.append('f');
	    break;
	}

	sb.append('\n');
	return sb.toString();

    }

    public SLT_TokenClass(String xToken, int xType, int xStatus, int xSyntax[])
    {
	_init(xToken, xType, xStatus, xSyntax);
    }

  // if last is the same value for syntax[]
    public SLT_TokenClass(String xToken, int xType, int xStatus)
    {
	// The syntax field is still null at this point, so syntax stays null.
	_init(xToken, xType, xStatus, syntax);
    }
}
