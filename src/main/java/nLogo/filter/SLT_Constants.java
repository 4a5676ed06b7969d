/*
 * Builds lookup tables that pair token names with SLT_TokenClass entries. commandTokenClass
 * assembles a new Hashtable on each call from literal entries, then merges in the constant names
 * through mapConstants. isBuildin and getBuildinTokenClass answer by rebuilding that table and
 * looking the token up. Operators are kept apart in a string array: isOperator scans it, and
 * getOperatorTokenClass wraps a token in a new entry without consulting that array. Beyond the two
 * static arrays, no state is shared between calls.
 */
package nLogo.filter;

import java.util.Hashtable;

public class SLT_Constants {

    /**
     * mapConstants gives each name here an entry whose text equals the name, with 0, 2 and an
     * empty syntax array.
     */
    static final String[] constants = {
        "false","true","e","pi","black","white","orange","yellow",
        "lime","cyan","blue","magenta","grey","red","brown","green",
        "turquoise","sky","violet","pink","dx","dy","color","heading",
        "pcolor","xcor-of","ycor-of","heading-of","xcor","ycor"
    } ;

    /**
     * Writes one entry per constant into the given table, replacing any entry already under that
     * key; a null table throws NullPointerException on the first put.
     */
    public static void mapConstants(Hashtable table) {

        int[] blank_syntax = new int[0] ;

        for( int i = 0 ; constants.length != i ; i++)
            table.put( constants[i], new SLT_TokenClass(constants[i], 0, 2, blank_syntax)) ;

    }

// ----------------------------------------------------------------------
/// Command operator table.

public static Hashtable commandTokenClass() {
    // Each call returns a new table with new entries, so a caller can change it without affecting
    // the table another call returns.
    Hashtable table = new Hashtable() ;

    // Each array is created once per call, and the same array object is passed to every entry that
    // names it; for example, all oneinteger_syntax entries share one array.
    int[] blank_syntax    = new int[0] ;
    int [] oneinteger_syntax     = { 1 } ;
    int [] twointeger_syntax     = { 1, 1 } ;
    int [] treeinteger_syntax    = { 1, 1, 1 } ;
    int [] if_syntax        = { 3, 6 } ;
    int [] ifelse_syntax    = { 3, 6, 6 } ;    /* if-else */
    int [] block_syntax     = { 6 } ;


    // Keys are the tokens looked up, and the first constructor argument often differs from the
    // key; for example, clearplot carries clear-plot and output carries report.
    table.put("auto-plot-on", new SLT_TokenClass("auto-plot-on",1,1,twointeger_syntax));
    table.put("auto-plot-off", new SLT_TokenClass("auto-plot-off",1,1,twointeger_syntax));

    table.put("ca", new SLT_TokenClass("ca",1,1,blank_syntax));
    table.put("crt", new SLT_TokenClass("crt",1,1,oneinteger_syntax));
    table.put("clearplot", new SLT_TokenClass("clear-plot",0,1,blank_syntax));
    // Several keys carry the same text: count-turtles-here and turtles-here both carry count
    // turtles-here, and turtle-here matches one-of-turtles-here.
    table.put("count-turtles-here", new SLT_TokenClass("count turtles-here",0,2,blank_syntax));
    table.put("count-turtles-at", new SLT_TokenClass("count turtles-at",0,2,twointeger_syntax));
    table.put("diffuse", new SLT_TokenClass("diffuse",1,1,treeinteger_syntax));
    table.put("distance", new SLT_TokenClass("distancexy",0,2,twointeger_syntax));

    table.put("fd", new SLT_TokenClass("fd",2,1,oneinteger_syntax));

    table.put("heading", new SLT_TokenClass("heading",0,2,blank_syntax));
    table.put("if", new SLT_TokenClass("if",0,1,if_syntax));
    table.put("ifelse", new SLT_TokenClass("ifelse",0,1,ifelse_syntax));

    table.put("jump", new SLT_TokenClass("jump",2,1,oneinteger_syntax));

    table.put("lt", new SLT_TokenClass("lt",2,1,oneinteger_syntax));

    table.put("max-of-patches", new SLT_TokenClass("max values-from patches",0,2,block_syntax));
    table.put("max-of-turtles", new SLT_TokenClass("max values-from turtles",0,2,block_syntax));

    table.put("one-of-turtles-here", new SLT_TokenClass("one-of turtles-here",0,2,blank_syntax));

    table.put("output", new SLT_TokenClass("report",0,1,oneinteger_syntax));

    table.put("pc", new SLT_TokenClass("pcolor",0,2,blank_syntax));
    table.put("plot", new SLT_TokenClass("plot",0,1,oneinteger_syntax));
    // Hashtable.put replaces the entry put on the previous line under the same key, so plot ends
    // up with 1,1 rather than 0,1.
    table.put("plot", new SLT_TokenClass("plot",1,1,oneinteger_syntax));

    // Each pen key carries its own name inside escaped double quotes; for example, pp3 carries
    // set-plot-pen "pp3".
    table.put("pp1", new SLT_TokenClass("set-plot-pen \"pp1\"",0,1,blank_syntax));
    table.put("pp2", new SLT_TokenClass("set-plot-pen \"pp2\"",0,1,blank_syntax));
    table.put("pp3", new SLT_TokenClass("set-plot-pen \"pp3\"",0,1,blank_syntax));
    table.put("pp4", new SLT_TokenClass("set-plot-pen \"pp4\"",0,1,blank_syntax));
    table.put("pp5", new SLT_TokenClass("set-plot-pen \"pp5\"",0,1,blank_syntax));
    table.put("pp6", new SLT_TokenClass("set-plot-pen \"pp6\"",0,1,blank_syntax));

    table.put("pw1", new SLT_TokenClass("set-current-plot \"pw1\"",0,1,blank_syntax));
    table.put("pw2", new SLT_TokenClass("set-current-plot \"pw2\"",0,1,blank_syntax));
    table.put("pw3", new SLT_TokenClass("set-current-plot \"pw3\"",0,1,blank_syntax));
    table.put("pw4", new SLT_TokenClass("set-current-plot \"pw4\"",0,1,blank_syntax));
    table.put("pw5", new SLT_TokenClass("set-current-plot \"pw5\"",0,1,blank_syntax));
    table.put("pw6", new SLT_TokenClass("set-current-plot \"pw6\"",0,1,blank_syntax));

    table.put("pu", new SLT_TokenClass("pu",2,1,blank_syntax));
    table.put("ppu", new SLT_TokenClass("ppu",0,1,blank_syntax));
    // plot-penup shares the text ppu with ppu, plot-pendown shares ppd with ppd, and ppreset and
    // plot-penreset both carry plot-pen-reset.
    table.put("plot-penup", new SLT_TokenClass("ppu",0,1,blank_syntax));
    table.put("pd", new SLT_TokenClass("pd",2,1,blank_syntax));
    table.put("ppd", new SLT_TokenClass("ppd",0,1,blank_syntax));
    table.put("ppreset", new SLT_TokenClass("plot-pen-reset",0,1,blank_syntax));
    table.put("plot-penreset", new SLT_TokenClass("plot-pen-reset",0,1,blank_syntax));
    table.put("plot-pendown", new SLT_TokenClass("ppd",0,1,blank_syntax));

    table.put("random", new SLT_TokenClass("random",0,2,oneinteger_syntax));
    table.put("rt", new SLT_TokenClass("rt",2,1,oneinteger_syntax));

    table.put("seth", new SLT_TokenClass("set heading",2,1,oneinteger_syntax));
    table.put("setc", new SLT_TokenClass("set color",2,1,oneinteger_syntax));
    table.put("setpc", new SLT_TokenClass("set pcolor",4,1,oneinteger_syntax));
    table.put("setppc", new SLT_TokenClass("set-plot-pen-color",0,1,oneinteger_syntax));
    table.put("setxy", new SLT_TokenClass("setxy",2,1,twointeger_syntax));
    table.put("setplot-xrange", new SLT_TokenClass("set-plot-x-range",1,1,twointeger_syntax));
    table.put("setplot-yrange", new SLT_TokenClass("set-plot-y-range",1,1,twointeger_syntax));
    table.put("scale-pc", new SLT_TokenClass("scale-pcolor",4,1,oneinteger_syntax));

    // The bare screen-edge and screen-size keys carry the x variant, the same text as their -x
    // keys.
    table.put("screen-edge", new SLT_TokenClass("screen-edge-x",0,2,blank_syntax));
    table.put("screen-edge-x", new SLT_TokenClass("screen-edge-x",0,2,blank_syntax));
    table.put("screen-edge-y", new SLT_TokenClass("screen-edge-y",0,2,blank_syntax));

    table.put("screen-size", new SLT_TokenClass("screen-size-x",0,2,blank_syntax));
    table.put("screen-size-x", new SLT_TokenClass("screen-size-x",0,2,blank_syntax));
    table.put("screen-size-y", new SLT_TokenClass("screen-size-y",0,2,blank_syntax));

    table.put("stamp", new SLT_TokenClass("stamp",2,1,oneinteger_syntax));
    table.put("stop", new SLT_TokenClass("stop",0,1,blank_syntax));
    table.put("sum-of-patches", new SLT_TokenClass("sum values-from patches",0,2,block_syntax));
    table.put("sum-of-turtles", new SLT_TokenClass("sum values-from turtles",0,2,block_syntax));

    table.put("turtles-here", new SLT_TokenClass("count turtles-here",0,2,blank_syntax));
    table.put("turtles-at", new SLT_TokenClass("count turtles-at",0,2,twointeger_syntax));
    table.put("turtle-here", new SLT_TokenClass("one-of turtles-here",0,2,blank_syntax));

    table.put("who", new SLT_TokenClass("who",0,2,blank_syntax));
    table.put("wait", new SLT_TokenClass("wait",0,1,blank_syntax));

    // The comma key carries an empty string as its text.
    table.put(",", new SLT_TokenClass("",1,1,blank_syntax));

    table.put("towards", new SLT_TokenClass("towardsxy",0,2,twointeger_syntax));

    table.put("mouse-down?", new SLT_TokenClass("mouse-down?",0,2,twointeger_syntax));
    table.put("mouse-xcor",  new SLT_TokenClass("mouse-xcor",0,2,twointeger_syntax));
    table.put("mouse-ycor",  new SLT_TokenClass("mouse-ycor",0,2,twointeger_syntax));

    table.put("plot-point", new SLT_TokenClass("plot-point",0,1,treeinteger_syntax));
    table.put("plot-xmax",  new SLT_TokenClass("plot-x-max",0,2,treeinteger_syntax));
    table.put("plot-xmin",  new SLT_TokenClass("plot-x-min",0,2,treeinteger_syntax));
    table.put("plot-ymax",  new SLT_TokenClass("plot-y-max",0,2,treeinteger_syntax));
    table.put("plot-ymin",  new SLT_TokenClass("plot-y-min",0,2,treeinteger_syntax));

    table.put("setpen-name", new SLT_TokenClass("set-plot-pen",1,1,oneinteger_syntax));

    // These five keys carry a note that starts with a semicolon and contains a line break followed
    // by another semicolon, in place of command text.
    table.put( "count-pc", new SLT_TokenClass(
                       "; count-pc - NOT IMPLEMENTED - use count patches with [ pcolor = ... ]\n;"
                       ,1,1,treeinteger_syntax));

    table.put( "count-color", new SLT_TokenClass(
                       "; count-color - NOT IMPLEMENTED - use count turtles with [ color = ... ]\n;"
                       ,1,1,treeinteger_syntax));

    table.put( "setplot-xlabel", new SLT_TokenClass(
                       "; setplot-xlabel - NOT IMPLEMENTED - set the label by editing the plot widget directly\n ; "
                       ,1,1,treeinteger_syntax));

    table.put( "setplot-ylabel", new SLT_TokenClass(
                       "; setplot-ylabel - NOT IMPLEMENTED - set the label by editing the plot widget directly\n ; "
                       ,1,1,treeinteger_syntax));

    table.put( "setplot-name", new SLT_TokenClass(
                       "; setplot-name - NOT IMPLEMENTED - set the name by editing the plot widget directly\n ; "
                       ,1,1,treeinteger_syntax));

    // Runs after every command entry has been put, so the constant entries replace any command
    // entries on shared keys such as heading.
    mapConstants( table ) ;

    return table ;
}

// ----------------------------------------------------------------------

public static boolean isBuildin(String token) {
    // Rebuilds the full table on every call before the lookup; a null token throws
    // NullPointerException from Hashtable.get.
    return commandTokenClass().get(token) != null ;
}

// ----------------------------------------------------------------------

public static SLT_TokenClass getBuildinTokenClass(String token) {
    // Same lookup as isBuildin, but returns the entry, or null when the token is absent; because
    // the table is rebuilt, each call returns a newly built entry.
    return (SLT_TokenClass)commandTokenClass().get(token) ;
}

// ----------------------------------------------------------------------
/// operators.

static final String[] operators = {
    "+","-","*","/","=","<",">","<=",">=","!=","[","]","(",")",
    "and","or","not","round","mod","sin","cos","sqrt"
} ;

/**
 * Compares the token exactly and case-sensitively with each operator in turn, so AND does not
 * match and a null token throws NullPointerException.
 */
public static boolean isOperator(String token) {
    for(int index=0;index != operators.length;index++)
        if( token.equals( operators[index] ) )
            return true ;
    return false ;
}

// ----------------------------------------------------------------------

public static SLT_TokenClass getOperatorTokenClass(String token) {
    // Accepts any token, including ones isOperator rejects, and gives it text equal to the token,
    // 0, 2 and an empty syntax array.
    int[] blank_syntax = new int[0] ;
    return new SLT_TokenClass(token,0,2,blank_syntax) ;
}

// ----------------------------------------------------------------------

}
