/*
 * Reports the patch at a dx, dy offset from the running agent. When both offsets are integer
 * constants from -1 to 1, optimize2 swaps in a reporter for that fixed neighbour, built from this
 * instruction.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _patchat extends Reporter {
    public final Object report(Context context)
        throws LogoException {
        double dx = arg0.reportDoubleValue(context);
        double dy = arg1.reportDoubleValue(context);
        return ( context.agent.getPatchAtOffsets(dx, dy) ) ;
    }

    public final Syntax getSyntax() {
        int[] right = {3, 3};
        int ret = 512 ;
        return Syntax.reporterSyntax(right, ret);
    }
    
    // constant unit offsets are replaced by a specialised neighbour reporter
    @Override
    public final Object[] optimize2(Reporter arg1, Object[] subargs1, Reporter arg2, Object[] subargs2){
    	// Returns the new reporter with an empty sub-argument array, or null to keep this
    	// instruction. For example, constants 1 and -1 give _patchse, 0 and 0 give
    	// _patchhereinternal, and 2 matches no case, so r stays null.
    	if (arg1 instanceof _constinteger && 
    	    arg2 instanceof _constinteger ){
    		final int dx=((Integer)((_constinteger)arg1).value()).intValue();
    		final int dy=((Integer)((_constinteger)arg2).value()).intValue();
    		Reporter r= null;
    		switch(dx){
    			case -1:
    				switch(dy){
    					case -1:
    						r = new _patchsw(this);
    						break;
    					case 0:
    						r = new _patchwest(this);
    						break;
    					case 1:
    						r = new _patchnw(this);
    						break;
    				}
    				break;
    			case 0:
    				switch(dy){
					case -1:
						r = new _patchsouth(this);
						break;
					case 0:
						r = new _patchhereinternal(this);
						break;
					case 1:
						r = new _patchnorth(this);
						break;
    				}
    				break;
    			case 1:
    				switch(dy){
					case -1:
						r = new _patchse(this);
						break;
					case 0:
						r = new _patcheast(this);
						break;
					case 1:
						r = new _patchne(this);
						break;
    				}
    				break;
    		}
    		if (r!=null)
    			return new Object[]{r,new Object[0]};
    	}
    	return null;
    }

    public _patchat() {
        super("OTP");
    }

}
