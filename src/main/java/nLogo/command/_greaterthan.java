/*
 * Reports whether the left operand is strictly greater than the right one, comparing two Numbers
 * as doubles or two Strings with compareTo; any other mix raises a LogoException. optimize2 turns
 * a _count or _countwith on the left, compared with constant 0, into _any or _anywith. Any other
 * integer constant, on either side, yields _greaterthanint.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _greaterthan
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
				return (((String)lhs).compareTo((String)rhs) > 0)
					? Boolean.TRUE
					: Boolean.FALSE;
			}
			throw new LogoException( this,
						"the > operator can only be used on two numbers, or two strings, but not on " +
						Syntax.aTypeName( lhs ) + " and " + Syntax.aTypeName( rhs ) );
		}	

		double dlhs = ( ( Number )lhs ).doubleValue();
		double drhs = ( ( Number )rhs ).doubleValue();
		return ( dlhs > drhs ) ? Boolean.TRUE : Boolean.FALSE;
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
		if( arg1 instanceof _count
			&& arg2 instanceof _constinteger
			&& ( ( _constinteger )arg2 ).value.intValue() == 0 )
			{
				_any any = new _any( arg1 );

				// subargs1[0] holds the count's own argument as a {reporter, subargs} pair, which
				// is handed to optimize1. If that returns null, the count's subargs carry over to
				// the new node.
				Reporter subsubarg1 = ( Reporter )( ( Object[] )subargs1[0] )[0];
				Object[] subopt =
					any.optimize1( subsubarg1, ( Object[] )( ( Object[] )subargs1[0] )[1]  );
				if( subopt == null )
					return new Object[] { any, subargs1	};
				else
					return subopt;
			}
		else if( arg1 instanceof _countwith
					&& arg2 instanceof _constinteger
					&& ( ( _constinteger )arg2 ).value.intValue() == 0 )
			{
				_anywith anywith = new _anywith(this);

				Reporter subsubarg1 = ( Reporter )( ( Object[] )subargs1[0] )[0];
				Object[] subopt =
					anywith.optimize1( subsubarg1, ( Object[] )( ( Object[] )subargs1[0] )[1] );
				if( subopt == null )
					return new Object[] { anywith, subargs1	};
				else
					return subopt;
			}
		else if( arg2 instanceof _constinteger )
			return new Object[] {
				new _greaterthanint( ( ( _constinteger )arg2 ).value.intValue(), false, this ),
				new Object[] { new Object[] { arg1, subargs1 } } };
		else if( arg1 instanceof _constinteger )
			return new Object[] {
				new _greaterthanint( ( ( _constinteger )arg1 ).value.intValue(), true, this ),
				new Object[] { new Object[] { arg2, subargs2 } } };
		else
			return null;
	}
	
	public _greaterthan()
	{ super("OTP"); }

}
