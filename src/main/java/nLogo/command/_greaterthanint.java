/*
 * Compares one evaluated operand with an integer constant folded in by _greaterthan and reports a
 * Boolean. It takes the original instruction's agent class string and token. A non-Number operand
 * raises a LogoException.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _greaterthanint
extends Reporter
{
	final int constint;
	/**
	 * When true, the constant was the left operand, so the test is constint > d. For example,
	 * constant 5 and d = 5 report false either way, and d = 3 reports true only when the flag is
	 * set.
	 */
	final boolean intIsFirstArg;

	public final Object report( Context context )
		throws LogoException
	{
		Object other = arg0.report( context );
		if( !( other instanceof Number ) )
			throw new LogoException( this, 
				"the > operator can only be used on two numbers, " +
				"or two strings, but not on " + 
				Syntax.aTypeName( other ) + " and an integer ");
		double d = ( ( Number )other ).doubleValue(); 
		return ( intIsFirstArg )
			? ( ( constint > d ) ? Boolean.TRUE : Boolean.FALSE )
			: ( ( d > constint ) ? Boolean.TRUE : Boolean.FALSE );
	}

	public final String toString()
	{
		return super.toString() + "(" + constint + "," + intIsFirstArg + ")";
	}
	
	public final Syntax getSyntax()
	{
		int[] right = { 3 };
		int ret = 4;
		return Syntax.reporterSyntax(right, ret );
	}

	public _greaterthanint(int constint, boolean intIsFirstArg, Instruction original)
	{
		super(original.agentClassString());
		token( original.token() );
		this.constint = constint;
		this.intIsFirstArg = intIsFirstArg;
	}
	
}
