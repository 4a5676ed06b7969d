/*
 * Splits a saved model's text into sections at separator lines and turns those sections into
 * strings, shape models and widget records. parseString is the entry point: it returns a Hashtable
 * from section name to a Vector of that section's lines, which parseVersion, parseSource,
 * parseShapes and parseResource then read. recompileSLT passes such a table to a reparse method
 * found by reflection and splits the returned text again. Failures go to Exceptions.handle, and
 * the method returns null or a default.
 */
package nLogo.filter;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.shapes.ShapeModel;
import nLogo.util.Exceptions;

public class SLTFilter {
  
  public static final String separator              = "@#$#@#$#@";
  /**
   * A section's position in the text picks its key: the part before the first separator is
   * "source", and the part after the fourth separator is "version". Sections past the seventh get
   * no key.
   */
  public static final String[]  types               = { "source",
                                                        "resource",
                                                        "info",
                                                        "shapes",
                                                        "version",
                                                        "lisp",
                                                        "unknown" };

  public static Point unpackLocation(String location) {
    try {
      if (location==null || "NIL".equals(location)) {
        return new Point(0, 0);
     }    
      // The low 16 bits give x and the next 16 give y, so 327685 (5*65536+5) becomes (5,5). A
      // value that isn't a number is handled in the catch and gives (0,0).
      long loc = Long.parseLong(location);
      int y = (int) ((loc >> 16) & 0xFFFF);
      int x = (int) (loc & 0xFFFF);
      // A half above 0x8000 becomes 0x10000 minus itself, so 0xFFF6 gives 10.
      x = (x > 0x8000) ? 0x10000 - x : x;
      y = (y > 0x8000) ? 0x10000 - y : y;
      x = (x < 0) ? 0 : x;
      y = (y < 0) ? 0 : y;
      return new Point(x, y);
    } catch(Exception ex) {
      Exceptions.handle(ex);
    }
    return new Point(0,0);
  }

  @SuppressWarnings("unchecked")
  public static Hashtable parseString(String string) {
    try {
      if (string==null) { return null; }
      Hashtable ht=new Hashtable();
      BufferedReader br=new BufferedReader(new StringReader(string));
      // Only ten sections fit. A tenth separator makes index reach 10 and throw, and the catch
      // then returns null.
      Vector[] array=new Vector[10];
      int index=0;
      array[index]=new Vector();
      String str=null;
      while((str=br.readLine())!=null){
        if (str.startsWith(separator)) {
          // The separator line itself is not stored, even if more text follows it on that line.
          array[++index]=new Vector();
        }else {
          array[index].addElement(str);
        }
      }
      for(int i=0;i<types.length;i++){
        if (array[i]!=null) {
          ht.put(types[i],array[i]);
        }
      }
      // Text with fewer than four separators has no version section and gives null.
      if (ht.get("version")==null) {
        return null;
      }
      // if "version" information wasn't included but the "shapes"
      // section has content, treat the shapes section as the version
      if (((Vector)ht.get("version")).isEmpty() &&
          !((Vector)ht.get("shapes")).isEmpty()) {
        ht.put("version",ht.get("shapes"));
        ht.put("shapes",new Vector());
      }
      return ht;
    }catch(Exception e){
      Exceptions.handle(e);
      return null;
    }
  }

  @SuppressWarnings("unchecked")
  public static Hashtable recompileSLT(Hashtable ht){
    try {
      Class parseClass = Class.forName("nLogo.filter.SLT_Parse");
      Method method=parseClass.getMethod("reparse",new Class[]{Hashtable.class});
      // The reparse result is split again just like loaded text, and any reflection failure gives
      // null.
      return parseString((String)method.invoke(null,new Object[]{ht}));
    }catch (Exception e){
      Exceptions.handle(e);
    }
    return null;
  }

  // first line of the version section
  public static String parseVersion(Hashtable ht){
    try {
      Vector versionVect=(Vector)ht.get("version");
      // An empty version section throws here, and the catch turns that into null.
      return versionVect.elementAt(0).toString();
    }catch (Exception e){
      Exceptions.handle(e);
    }
    return null;
  }

  // parse the entire source tab
  public static String parseSource(Hashtable ht){
    try {
      Vector source=(Vector)ht.get("source");
      StringBuffer sb=new StringBuffer();
      for(int i=0;i<source.size();i++){
        // Every line gets a newline, the last one too, so an empty section gives "".
        sb.append(source.elementAt(i).toString()); sb.append('\n');
      }
      return sb.toString();
    }catch (Exception e){
      Exceptions.handle(e);
    }
    return null;
  }

  // parse the entire info tab
  public static String parseInfo(Vector source){
    try {
      StringBuffer sb=new StringBuffer();
      for(int i=0;i<source.size();i++){
        sb.append(source.elementAt(i).toString()); sb.append('\n');
      }
      return sb.toString();
    }catch (Exception e){
      Exceptions.handle(e);
    }
    return null;
  }

  public static Vector parseShapes(Vector shapes)
  {
    try
    {
      int index = 0;
      ShapeModel shape;
      Vector ret = new Vector();
      // Each record is a name, a rotatable flag, a color index, and then shape lines up to a blank
      // line. Leading blank lines are skipped first.
      while ((shapes.size() > index) && (getString(shapes,index).length() == 0) )
        index++;
      while (shapes.size() > index)
      {
        shape = new ShapeModel();
        shape.setName(getString(shapes,index++));
        if (shape.getName().indexOf("StarLogoT") != -1) // threw out old turtles
        {
          // the rest of its record goes too, up to and past the blank line that ends it
          while (getString(shapes,index).length() != 0)
            index++;
          index++;
          continue;
        }
        // new Boolean gives true only for "true", in any case.
        shape.setRotatable( new Boolean( getString(shapes,index++) ) );
        // shape image color index
        shape.setEditableColorIndex( new Integer( getString(shapes,index++) ) );
        // scan shape xml
        while ((getString(shapes,index).length() != 0) )
          shape.addElement(getString(shapes,index++)); // add xml
        ret.addElement(shape);
        // Skips the blank line that ends this record.
        index++;
      }
      return ret;
    }
    catch(Exception ex)
    {
      Exceptions.handle(ex);
      return null;
    }
  }

  public static Vector parseResource(Vector resources) {
    try {
      int index = 0;
      Vector ret = new Vector();
      // Blank lines split the records. A record is only added when a blank line follows it.
      while ((resources.size() > index) && (getString(resources,index).length() == 0) )
        index++;
      Vector res = new Vector();
      while (resources.size() > index) {
        String s = getString(resources,index);
        if (s.length() == 0) {
          boolean blank = true;
          for (int i=0;res.size()!=i; i++) {
            String elem = res.elementAt(i).toString();
            if (elem.length() != 0) {
              blank = false; break;
            }
          }
          // Only non-empty lines go into res, so res is blank only after back-to-back blank lines,
          // and those add no empty record.
          if (!blank)
            ret.addElement(res);
          res = new Vector();
        }else {
          res.addElement(s);
        }
        index++;
      }
      return ret;
    }catch (Exception e){
      Exceptions.handle(e);
    }
    return null;
  }

  public static String getString(Vector v, int index)
  {
    try
    {
      // A null vector or an index past the end gives "", and that stops the blank-line scans
      // above. A non-String element throws and also gives "".
      if ((v != null) && (v.size() > index))
        return (String)v.elementAt(index);
    }
    catch(Exception ex)
    {
      Exceptions.handle(ex);
    }
    return "";
  }
}
