/*
 * Keeps added names in a table created on the first non-null add and reports whether a name was
 * added.
 */
package nLogo.filter;

import java.util.Hashtable;

public class SLT_Globals extends nLogo.filter.SLT_Top{

    Hashtable vars = null ;

    public void addVariable( String name ) {
        if( name==null ) return ;
        if( vars==null )
            vars = new Hashtable() ;
        vars.put(name,name) ;
    }

    public boolean isGlobal(String name) {
        // contains searches values, not keys, but each value equals its key, so an added name is
        // found.
        return( vars != null && vars.contains(name) ) ;
    }
}
