/*
 * Rewrites a list of widget description lines into one field vector per widget. recompileWidgets
 * first splits the lines into groups separated by blank lines. Each group then goes to the parser
 * chosen by its first line, which reads fields by index and builds a new vector in output order.
 * Groups of unknown kind are dropped. A parser that meets a bad field passes the RuntimeException
 * to Exceptions.handle and yields null, which is still added, so the output keeps one slot per
 * recognized group in input order.
 */
package nLogo.filter;

import java.awt.Point;
import java.util.Vector;

import nLogo.util.Exceptions;
import nLogo.util.Utils;

class SLT_Resources {

  // ----------------------------------------------------------------------

  static Vector recompileWidgets(Vector resources) {
    // If the grouping step fails and returns null, parseWidgets calls size on null and throws a
    // NullPointerException, which nothing here catches.
    return parseWidgets(internalReparse(resources)) ;
  }

  /**
   * Groups hold the original elements, not trimmed copies, and no group is empty; whitespace-only
   * lines count as blank. For example, A, B, a blank line, two spaces, then C gives [[A, B], [C]].
   * A null element makes toString throw, and the whole result becomes null.
   */
  private static final Vector internalReparse(final Vector resources) {
    Vector ret = null ;
    try {
      ret = new Vector() ;
      int index = 0 ;

      /* Group consecutive non-blank lines into one vector per widget. */
      while (resources.size() != index) {
        if ( resources.elementAt(index).toString().trim().length() != 0) {
          Vector tmp = new Vector() ;
          while (resources.size() != index
                 && resources.elementAt(index).toString().trim().length() != 0) {
            tmp.addElement(resources.elementAt(index)) ;
            index++ ;
          }
          tmp.trimToSize() ;
          ret.addElement(tmp) ;
        }
        // skip blank lines.
        else {
          index++ ;
        }
      }
    }
    catch (RuntimeException e) {

      Exceptions.handle(e) ;
      ret = null ;
    }

    return ret ;
  }

  // ----------------------------------------------------------------------

  private static final Vector parseWidgets(final Vector resources) {
    Vector nlogoresources = new Vector() ;
    int index = 0 ;

    while (resources.size() != index) {
      Vector rsrc = (Vector) resources.elementAt(index++) ;
      // Element 0 always exists because every group is non-empty. This match ignores case, but
      // parseMonitor, parseSwitch, parseSlider and parseButton check the kind with exact equals,
      // so a group starting with monitor reaches parseMonitor and comes back null.
      String kind = rsrc.elementAt(0).toString() ;

      if (kind.equalsIgnoreCase("MONITOR"))
        nlogoresources.addElement(parseMonitor(rsrc)) ;

      else if (kind.equalsIgnoreCase("SWITCH"))
        nlogoresources.addElement(parseSwitch(rsrc)) ;

      else if (kind.equalsIgnoreCase("SLIDER"))
        nlogoresources.addElement(parseSlider(rsrc)) ;

      else if (kind.equalsIgnoreCase("BUTTON"))
        nlogoresources.addElement(parseButton(rsrc)) ;

      else if (kind.equalsIgnoreCase("GRAPHICS-WINDOW"))
        nlogoresources.addElement(parseGraphicsWindow(rsrc)) ;

      else if (kind.equalsIgnoreCase("TOOLBAR"))
        nlogoresources.addElement(parseToolbar(rsrc)) ;

      else if (kind.equalsIgnoreCase("CC-WINDOW"))
        nlogoresources.addElement(parseCCWindow(rsrc)) ;

      else if (kind.equalsIgnoreCase("PLOT"))
        nlogoresources.addElement(parsePlot(rsrc)) ;

    }

    return nlogoresources ;
  }

  // ----------------------------------------------------------------------

  private static final Vector parseMonitor(final Vector fields) {
    // Needs at least nine fields, with MONITOR first; otherwise it returns null without calling
    // Exceptions.handle. ret is created only after all parsing, so a parse failure returns null
    // rather than a partial vector.
    Vector ret = null ;

    try {
      boolean exception = false ;

      if (fields == null
          || fields.size() <= 8
          || ! ((String)fields.elementAt(0)).equals("MONITOR"))
        exception = true ;

      if (!exception) {
        String displayName = fields.elementAt(6).toString().toLowerCase() ;
        String innersource = fields.elementAt(6).toString().toLowerCase() ;
        // Coordinates are parsed as doubles and truncated toward zero, so 12.9 becomes 12 and -3.5
        // becomes -3.
        int x1 = (int)Double.valueOf((String)fields.elementAt(1)).
            doubleValue() ;
        int y1 = (int)Double.valueOf((String)fields.elementAt(2)).
            doubleValue() ;
        int x2 = (int)Double.valueOf((String)fields.elementAt(3)).
            doubleValue() ;
        int y2 = (int)Double.valueOf((String)fields.elementAt(4)).
            doubleValue() ;

        ret = new Vector(7, 1) ;

        ret.addElement("MONITOR") ;
        ret.addElement(Integer.toString(x1)) ;
        ret.addElement(Integer.toString(y1)) ;
        ret.addElement(Integer.toString(x2)) ;
        ret.addElement(Integer.toString(y2)) ;
        ret.addElement(displayName) ;
        ret.addElement(innersource) ;
      }
    }
    catch (RuntimeException e) {

      Exceptions.handle(e) ;
    }

    return ret ;
  }

  // ----------------------------------------------------------------------

  private static final Vector parseSwitch(final Vector fields) {
    // Needs at least eight fields, with SWITCH first. Field 6, lowercased, fills both name slots
    // of the eight-element result.
    Vector ret = null ;

    try {
      boolean exception = false ;

      if (fields == null
          || fields.size() <= 7
          || ! ((String)fields.elementAt(0)).equals("SWITCH"))
        exception = true ;

      if (!exception) {
        String displayName = null ;
        String name = fields.elementAt(6).toString().toLowerCase() ;
        boolean on = false ;
        // The value is inverted: 0 gives 1 in the result, and any other number, such as 1 or 0.5,
        // gives 0.
        if (Double.valueOf((String)fields.elementAt(7)).doubleValue() == 0.0)
          on = true ;

        displayName = name ;
        int x1 = (int)Double.valueOf((String)fields.elementAt(1)).
            doubleValue() ;
        int y1 = (int)Double.valueOf((String)fields.elementAt(2)).
            doubleValue() ;
        int x2 = (int)Double.valueOf((String)fields.elementAt(3)).
            doubleValue() ;
        int y2 = (int)Double.valueOf((String)fields.elementAt(4)).
            doubleValue() ;

        ret = new Vector(8, 12) ;

        ret.addElement("SWITCH") ;
        ret.addElement(Integer.toString(x1)) ;
        ret.addElement(Integer.toString(y1)) ;
        ret.addElement(Integer.toString(x2)) ;
        ret.addElement(Integer.toString(y2)) ;
        ret.addElement(displayName) ;
        ret.addElement(name) ;
        ret.addElement( (on) ? "1" : "0") ;
      }
    }
    catch (RuntimeException e) {

      Exceptions.handle(e) ;
    }

    return ret ;
  }

  // ----------------------------------------------------------------------

  private static final Vector parseSlider(final Vector fields) {
    // Needs at least eleven fields, with SLIDER first. All four numbers are parsed before anything
    // is built, so one bad number makes the method return null.
    Vector ret = null ;

    try {
      boolean exception = false ;

      if (fields == null
          || fields.size() <= 10
          || ! ((String)fields.elementAt(0)).equals("SLIDER"))
        exception = true ;

      if (!exception) {
        double minimum = Double.valueOf( (String) fields.elementAt(7)).
            doubleValue() ;
        double maximum = Double.valueOf( (String) fields.elementAt(8)).
            doubleValue() ;
        double value = Double.valueOf( (String) fields.elementAt(9)).
            doubleValue() ;
        double increment = Double.valueOf( (String) fields.elementAt(10)).
            doubleValue() ;
        String valueName = fields.elementAt(6).toString().toLowerCase() ;
        String displayName = valueName ;
        int x1 = (int)Double.valueOf((String)fields.elementAt(1)).
            doubleValue() ;
        int y1 = (int)Double.valueOf((String)fields.elementAt(2)).
            doubleValue() ;
        int x2 = (int)Double.valueOf((String)fields.elementAt(3)).
            doubleValue() ;
        int y2 = (int)Double.valueOf((String)fields.elementAt(4)).
            doubleValue() ;

        ret = new Vector(11) ;

        ret.addElement("SLIDER") ;
        ret.addElement(Integer.toString(x1)) ;
        ret.addElement(Integer.toString(y1)) ;
        ret.addElement(Integer.toString(x2)) ;
        ret.addElement(Integer.toString(y2)) ;
        ret.addElement(displayName) ;
        ret.addElement(valueName) ;
        // Whole numbers are written as integers and others as they are, so an increment of 0.5
        // stays 0.5.
        ret.addElement(Utils.numberObject(minimum).toString()) ;
        ret.addElement(Utils.numberObject(maximum).toString()) ;
        ret.addElement(Utils.numberObject(value).toString()) ;
        ret.addElement(Utils.numberObject(increment).toString()) ;
      }
    }
    catch (RuntimeException e) {
      Exceptions.handle(e) ;
    }

    return ret ;
  }

  // ----------------------------------------------------------------------

  private static final Vector parseButton(final Vector fields) {
    // Needs at least ten fields, with BUTTON first. If field 5, 7 or 9 is not a String, the cast
    // throws ClassCastException, which is caught below, and the result is null.
    Vector ret = null ;

    try {
      boolean exception = false ;

      if (fields == null
          || fields.size() <= 9
          || ! ((String)fields.elementAt(0)).equals("BUTTON"))
        exception = true ;

      if (!exception) {
        int x1 = (int)Double.valueOf((String)fields.elementAt(1)).
            doubleValue() ;
        int y1 = (int)Double.valueOf((String)fields.elementAt(2)).
            doubleValue() ;
        int x2 = (int)Double.valueOf((String)fields.elementAt(3)).
            doubleValue() ;
        int y2 = (int)Double.valueOf((String)fields.elementAt(4)).
            doubleValue() ;
        // Unlike the source, the display name keeps its case.
        String displayName = (String) fields.elementAt(5) ;
        String innerSource = fields.elementAt(6).toString().toLowerCase() ;
        boolean forever = false ;
        // Only an exact T counts as forever; NIL, t or anything else is written back as NIL.
        String foreverStr = (String) fields.elementAt(7) ;
        if (foreverStr.equals("T"))
          forever = true ;
        else
          forever = false ;
        int tab = (int) Double.valueOf((String) fields.elementAt(8)).
            doubleValue() ;
        // Unless this flag is exactly T, the display name is replaced by the lowercased source;
        // for example, display Go with source SETUP and flag NIL gives setup in both slots. The
        // flag itself is added to the result as read.
        String useDisplayName = (String) fields.elementAt(9) ;
        if (!useDisplayName.equals("T"))
          displayName = innerSource ;

        ret = new Vector(10) ;

        ret.addElement("BUTTON") ;
        ret.addElement(Integer.toString(x1)) ;
        ret.addElement(Integer.toString(y1)) ;
        ret.addElement(Integer.toString(x2)) ;
        ret.addElement(Integer.toString(y2)) ;
        ret.addElement(displayName) ;
        ret.addElement(innerSource) ;
        ret.addElement( (forever) ? "T" : "NIL") ;
        ret.addElement(Integer.toString(tab)) ;
        ret.addElement(useDisplayName) ;
      }
    }
    catch (RuntimeException e) {
      Exceptions.handle(e) ;
    }

    return ret ;
  }

  // ----------------------------------------------------------------------
  private static final Vector parseGraphicsWindow(Vector fields) {
    // Checks only that a second field exists, not the kind; apart from the location in field 1,
    // every value in the nine-element result is fixed.
    Vector ret = null ;
    try {
      boolean exception = false ;
      if (fields == null || fields.size() <= 1 ) exception = true ;
      if (!exception) {
        // With an edge of 50 and a patch size of 2, each side spans (50*2+1)*2 = 202, so a
        // location of 10,20 gives corners 212 and 222.
        int screenEdgeX = 50 ;
        int screenEdgeY = 50 ;
        int patchSize = 2 ;
        int minimumshapesize = 8 ;
        Point loc = SLTFilter.unpackLocation((String)fields.elementAt(1)) ;
        ret = new Vector(9) ;
        ret.addElement("GRAPHICS-WINDOW") ;
        ret.addElement(Integer.toString(loc.x)) ;
        ret.addElement(Integer.toString(loc.y)) ;
        /* size from the screen edges and the patch size. */
        ret.addElement(Integer.toString(loc.x + (screenEdgeX * 2 + 1) * patchSize)) ;
        ret.addElement(Integer.toString(loc.y + (screenEdgeY * 2 + 1) * patchSize)) ;
        ret.addElement(Integer.toString(screenEdgeX)) ;
        ret.addElement(Integer.toString(screenEdgeY)) ;
        ret.addElement(Integer.toString(patchSize)) ;
        ret.addElement(Integer.toString(minimumshapesize)) ;
      }
    }
    catch (RuntimeException e) {
      Exceptions.handle(e) ;
    }
    return ret ;
  }
  // ----------------------------------------------------------------------
  private static final Vector parseToolbar(Vector fields) {
    // Has no size or kind check, so a one-line group makes elementAt(1) throw
    // ArrayIndexOutOfBoundsException, which is caught and yields null. The box extends a fixed 404
    // by 35 from the location; for example, 5,5 gives 409,40.
    Vector ret = null ;
    try {
      Point loc = SLTFilter.unpackLocation((String)fields.elementAt(1)) ;
      int w = 404, h = 35 ;
      ret = new Vector(5) ;
      ret.addElement("TOOLBAR") ;
      ret.addElement(Integer.toString(loc.x)) ;
      ret.addElement(Integer.toString(loc.y)) ;
      ret.addElement(Integer.toString(loc.x + w)) ;
      ret.addElement(Integer.toString(loc.y + h)) ;
    }
    catch (RuntimeException e) {
      Exceptions.handle(e) ;
      ret = null ;
    }
    return ret ;
  }
  // ----------------------------------------------------------------------
  private static final Vector parseCCWindow(Vector fields) {
    // Same layout as parseToolbar, with the CC-WINDOW tag and the same fixed 404 by 35 size.
    Vector ret = null ;
    try {
      Point loc = SLTFilter.unpackLocation((String)fields.elementAt(1)) ;
      int w = 404, h = 35 ;
      ret = new Vector(5) ;
      ret.addElement("CC-WINDOW") ;
      ret.addElement(Integer.toString(loc.x)) ;
      ret.addElement(Integer.toString(loc.y)) ;
      ret.addElement(Integer.toString(loc.x + w)) ;
      ret.addElement(Integer.toString(loc.y + h)) ;
    }
    catch (RuntimeException e) {
      Exceptions.handle(e) ;
      ret = null ;
    }
    return ret ;
  }
  // ----------------------------------------------------------------------
  private static final Vector parsePlot(final Vector fields) {
    // Collects every plot in the group into one flat vector, seven elements per plot, then drops
    // the final empty string, so two plots give 13 elements. If no T is found, the removal at
    // index -1 throws and the result is null; the same happens when a T sits among the last two
    // fields.
    Vector ret = null ;

    try {
      int counter = 1 ;
      ret= new Vector() ;
      // For example, PLOT, T, loc, size has four fields, so the loop runs while i is below 3. It
      // matches at i = 0, reads fields 2 and 3, and exits once i reaches 3.
      for (int i = 0; fields.size() -1 > i; i++) {
        String location = (String)fields.elementAt(1+i) ;

        location = location.trim() ;
        if (location.equals("T")) {
          /* the next two fields hold the location and the size. */
          Point size = SLTFilter.unpackLocation((String)fields.elementAt(3+i)) ;
          Point loc = SLTFilter.unpackLocation((String)fields.elementAt(2+i)) ;

          // counter++ passes the current number and then advances it, so the first plot is named
          // plot1 and the next plot2.
          generatePlot(ret, loc.x, loc.y, size.x, size.y, counter++) ;

          /* Move ahead to look for more plots. */
          i += 2 ;
        }
      }
      /* get rid of the last element. */
      ret.removeElementAt(ret.size() - 1) ;
    }
    catch (RuntimeException e) {

      Exceptions.handle(e) ;
      ret = null ;
    }

    return ret ;
  }

  /**
   * Turns the size into far corners by adding it to the location; for example, 10,20 with size
   * 100,50 and counter 2 appends PLOT, 10, 20, 110, 70, plot2 and an empty string.
   */
  private static final void generatePlot(final Vector ret, final int x,
                                         final int y, final int w, final int h,
                                         final int counter) {

    ret.addElement("PLOT") ;
    ret.addElement(Integer.toString(x)) ;
    ret.addElement(Integer.toString(y)) ;
    ret.addElement(Integer.toString(x + w)) ;
    ret.addElement(Integer.toString(y + h)) ;
    ret.addElement(new StringBuffer("plot").append(counter).toString()) ;
    // For every plot but the last, this empty string stays in the output between plots, because
    // parsePlot removes only the final element.
    ret.addElement("") ;
  }

  // ----------------------------------------------------------------------

}
