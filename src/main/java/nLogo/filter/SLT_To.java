/*
 * Builds one procedure definition from its token strings: addToken collects them,
 * generateParameters reads the leading colon-prefixed tokens as parameters and returns their
 * count, and status() scans the tokens after them for output to choose FUNCTION or PROCEDURE.
 * type() ORs the context bits of the sourcevector entries to settle on a single context. The
 * encapsulate flag starts true and is cleared when a recursive call, an output or a single context
 * is found. Most methods hand runtime exceptions to Exceptions.handle and return a fallback value.
 */
package nLogo.filter;

import java.util.Vector;

import nLogo.util.Exceptions;

public class SLT_To extends SLT_Top implements SLT_TokenInterface
{

    public static final int INVALID = -1;
    public static final int OBSERVERS = 4;
    public static final int TURTLES = 1;
    public static final int PATCHES = 2;
    /**
     * Separate from the source field inherited from SLT_Top; toString reads this one.
     */
    String Source = null;
    String Name = null;
    String nLogoSource = null;
    Vector parameters = null;
    Vector commands = null;
    Vector tokenvector = null;
    Vector sourcevector = null;
    StringBuffer precedingComments = null;
    StringBuffer trailingComments = null;
    boolean output = false;
    /**
     * Cleared by isRecursive, isOutput and type(); nothing in this class sets it back to true.
     */
    boolean encapsulate = true;


    public void output(boolean aout)
    {
	output = aout;
    }

    public boolean output()
    {
	return output;
    }

    public void encapsulate(boolean aen)
    {
	encapsulate = aen;
    }

    public boolean encapsulate()
    {
	return encapsulate;
    }

    public void Source(String asource)
    {
	Source = asource;
    }

    public String Source()
    {
	return Source;
    }

    public String Name()
    {
	return Name;
    }

    public void Name(String aname)
    {
	Name = aname;
    }

    /**
     * Strips one leading colon, so ':x' and 'x' both store 'x'.
     */
    public void addParameter(String var)
    {
	if (var.charAt(0) == ':')
	{
	    parameters.addElement(var.substring(1));
	}
	else
	{
	    parameters.addElement(var);
	}
    }

    /**
     * With parameters x and y this yields " [ x y ] "; with none, or before generateParameters has
     * run, it yields an empty string.
     */
    public String Parameters2String()
    {
	try
	{
	    StringBuffer parametersString = new StringBuffer();
	    if (parameters != null && parameters.size() != 0)
	    {
		parametersString.append(" [ ");
		for (int i = 0; i < parameters.size(); i++)
		{
		    parametersString.append(parameters.elementAt(i));
		    parametersString.append(' ');
		}

		parametersString.append("] ");
	    }

	    return parametersString.toString();
	}
	catch (RuntimeException e)
	{
	    Exceptions.handle(e);
	    return null;
	}
    }

    public Vector tokenvector()
    {
	return tokenvector;
    }

    public void addToken(String token)
    {
	try
	{
	    if (tokenvector == null)
	    {
		tokenvector = new java.util.Vector();
	    }

	    tokenvector.addElement(token);
	}
	catch (RuntimeException e)
	{
	    Exceptions.handle(e);
	    return;
	}
    }


    /**
     * The result is cached: once parameters exists, later calls return its size without rereading
     * tokens. Because parameters are the leading tokens, the count is also the index of the first
     * body token, so ':a :b fd a' gives 2 and the body starts at index 2.
     */
    public int generateParameters()
    {
	try
	{
	    int index = 0;
	    if (parameters != null)
	    {
		return parameters.size();
	    }


	    parameters = new java.util.Vector();

	    while (index < tokenvector.size()
		   && tokenvector.elementAt(index).toString().startsWith(":"))
	    {
		// The colon is already removed here, before addParameter sees the value.
		addParameter(tokenvector.elementAt(index).toString().substring(1));
		index++;
	    }
	    return parameters.size();


	}
	catch (RuntimeException e)
	{
	    Exceptions.handle(e);
	    return -1;
	}

    }


    /**
     * Compares with equals from index init up to the end of tokenvector.
     */
    public boolean contains(String test, int init)
    {
	try
	{
	    // since in the tokenvector parameters and source code is mixed we need
	    // to skip the patameters.
	    int index = init;

	    while (index != tokenvector.size())
	    {

		if (test.equals(tokenvector.elementAt(index).toString()))
		{
		    return true;
		}
		index++;
	    }

	    return false;
	}
	catch (RuntimeException e)
	{
	    Exceptions.handle(e);
	    return false;
	}

    }

    public boolean isRecursive(int init)
    {
	try
	{
	    boolean ret = contains(Name(), init);
	    if (ret)
	    {
		encapsulate(false);
	    }

	    return ret;

	}
	catch (RuntimeException e)
	{
	    Exceptions.handle(e);
	    return false;
	}
    }

    public boolean isOutput(int init)
    {

	try
	{
	    boolean ret = contains("output", init);
	    if (ret)
	    {
		encapsulate(false);
	    }

	    return ret;

	}
	catch (RuntimeException e)
	{
	    Exceptions.handle(e);
	    return false;
	}

    }


    public Vector sourcevector()
    {
	return sourcevector;
    }

    public void sourcevector(Vector avector)
    {
	sourcevector = avector;
    }

    public String toString()
    {
	return new StringBuffer()
	    .append("SLT_To")
	    .append(Source())
	    .append(" ")
	    .append(Name())
	    .append(" ")
	    .append(encapsulate())
	    .toString();
    }

    /**
     * Skips entries whose token is the same String object as Name(), then ORs the remaining
     * context bits: TURTLE 2 with PATCH 4 gives 6, while TURTLE with NEUTRAL gives 2. Returns
     * NEUTRAL when sourcevector is null.
     */
    public int mixedtype()
    {
	try
	{
	    if (sourcevector() != null)
	    {
		int index = 0;
		int type = 0;
		while (index != sourcevector().size())
		{
		    String name = ((SLT_TokenInterface) sourcevector().elementAt(index)).token();

		    if (name != Name())  // jump recursive definitions
		    {
			type |= ((SLT_TokenInterface) sourcevector().elementAt(index)).type();
		    }

		    index++;
		}

		return type;
	    }
	}
	catch (RuntimeException e)
	{
	    Exceptions.handle(e);
	}
	return NEUTRAL;
    }

    /**
     * A single context (0, 1, 2 or 4) is returned as is and clears encapsulate; a combination such
     * as 6 falls back to OBSERVER and leaves encapsulate unchanged.
     */
    public int type()
    {
	try
	{
	    int type = mixedtype();
	    if (type == OBSERVER || type == TURTLE || type == PATCH || type == NEUTRAL)
	    {
		encapsulate(false);
		return type;
	    }
	    else
	    {
		// mixed contexts fall back to the observer
		return OBSERVER;
	    }
	}
	catch (RuntimeException e)
	{
	    Exceptions.handle(e);
	    return 0;
	}

    }

    public int status()
    {
	// generateParameters runs first so that the search for output starts after the parameters.
	return isOutput(generateParameters()) ? FUNCTION : PROCEDURE;
    }


    public int[] syntax()
    {
	int syntax[] = new int[0];
	return syntax;
    }

    // SLT_TokenInterface implementarion
    public String token()
    {
	return Name();
    }

    /**
     * The token is the procedure name and is read-only through this interface; set it with
     * Name(String).
     */
    public void token(String atoken)
    {
	throw new RuntimeException("it is invalid to set token for SLT_To");
    }

    // CONSTRUCTOR
    public SLT_To()
    {
	super();
	// Sets the inherited field, which this class's own type() never reads.
	type = INVALID;
	Source = null;
	Name = null;
	parameters = null;
	commands = new Vector();
	nLogoSource = null;
    }



}
