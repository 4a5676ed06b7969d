/*
 * Reports whether the left operand is at least the right one. Two Numbers are compared as doubles,
 * two Strings are compared with compareTo, and any other mix raises a LogoException naming both
 * types. optimize2 replaces this node with _greaterorequalint when either operand is a
 * _constinteger, and passes along which side held the constant.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _greaterorequal
extends Reporter
{
	public final Object report( Context context )
		throws LogoException
	{
		Object lhs = arg0.report( context );
		Object rhs = arg1.report( context );
		if( !( lhs instanceof Number ) || !( rhs instanceof Number ) )
		{
			if (lhs instanceof String && rhs instanceof String) {
				return (((String)lhs).compareTo((String)rhs) >= 0)
					? Boolean.TRUE
					: Boolean.FALSE;
			}
			throw new LogoException( this,
						"the >= operator can only be used on two numbers, or two strings, but not on " +
						Syntax.aTypeName( lhs ) + " and " + Syntax.aTypeName( rhs ) );
		}
			
		double dlhs = ( ( Number )lhs ).doubleValue();
		double drhs = ( ( Number )rhs ).doubleValue();
		return ( dlhs >= drhs ) ? Boolean.TRUE : Boolean.FALSE;
	}
	
	public final Syntax getSyntax()
	{
		int left = 11;
		int[] right = { 11 };
		int ret = 4;
		return Syntax.reporterSyntax
			( left, right, ret, 6 );
	}

	public final Object[] optimize2( Reporter arg1, Object[] subargs1,
										Reporter arg2, Object[] subargs2 )
	{
		// The right-hand constant is tried first, so when both sides are constants the left one
		// stays the evaluated argument. Returning null means no rewrite.
		if( arg2 instanceof _constinteger )
			return new Object[] {
				new _greaterorequalint( ( ( _constinteger )arg2 ).value.intValue(), false, this ),
				new Object[] { new Object[] { arg1, subargs1 } } };
		else if( arg1 instanceof _constinteger )
			return new Object[] {
				new _greaterorequalint( ( ( _constinteger )arg1 ).value.intValue(), true, this ),
				new Object[] { new Object[] { arg2, subargs2 } } };
		else
			return null;
	}
	
	public _greaterorequal()
	{ super("OTP"); }

}
