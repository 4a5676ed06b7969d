/*
 * Keeps added names in a table and tests membership; RuntimeExceptions go to Exceptions.handle, so
 * a null query to isOwned answers false and null names are never added.
 */
package nLogo.filter;

import java.util.Hashtable;

import nLogo.util.Exceptions;

public class SLT_Own extends nLogo.filter.SLT_Top {

    Hashtable vars = new Hashtable();

    public void addVariable( String name ) {
      try{
        if( name==null ) return ;
        vars.put(name,name) ;
      }catch(RuntimeException ex){
        Exceptions.handle(ex) ;
      }
    }

    public boolean isOwned( String name ) {
      try{
        return( vars.contains(name) ) ;
      }catch(RuntimeException ex){
        Exceptions.handle(ex) ;
        return false ;
      }
    }
}
