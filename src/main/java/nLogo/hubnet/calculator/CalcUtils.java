/*
 * Checks and converts values exchanged with calculators. massageData turns strings, numbers and
 * nested LogoLists into Strings, Doubles and Vectors of Doubles, and validCalcData accepts those
 * same shapes. The name checks pair each shape with the variable names allowed for it: a Vector
 * whose first element is a Double counts as a list, and one whose first element is a Vector counts
 * as a matrix. dismantleListString parses brace-delimited, comma-separated text back into a
 * LogoList.
 */
package nLogo.hubnet.calculator;

import java.util.StringTokenizer;
import java.util.Vector;

import nLogo.agent.LogoList;

final class CalcUtils {
  /**
   * Accepts a Double, a String, a non-empty Vector of Doubles, or a non-empty Vector of non-empty
   * Vectors of Doubles. Element 0 fixes the kind, so a Vector mixing Doubles and Vectors fails,
   * and so does any deeper nesting.
   */
  static final boolean validCalcData(Object data) {
    if (data instanceof Double || data instanceof String) return true;
    if (data instanceof Vector) {
      Vector vec = (Vector)data;
      if (vec.size() <= 0) return false;
      for (int i=0; i<vec.size(); i++) {
        if (vec.elementAt(i) instanceof Double && vec.elementAt(0) instanceof Double) continue;
        else if (vec.elementAt(i) instanceof Vector && vec.elementAt(0) instanceof Vector) {
          Vector innerVec = (Vector)vec.elementAt(i);
          if (innerVec.size() <= 0) return false;
          for (int j=0; j<innerVec.size(); j++)
            if (!(innerVec.elementAt(j) instanceof Double)) return false;
        }
        else return false;
      }
      return true;
    }
    else return false;
  }
  
  static String[] calcBuiltInListNames = 
    {"L1", "L2", "L3", "L4", "L5", "L6"};
  static String[] calcBuiltInStringNames =
    {"STR0", "STR1", "STR2", "STR3", "STR4", "STR5", "STR6", "STR7", "STR8", "STR9"};
  static String[] calcBuiltInMatrixNames =
    {"[A]", "[B]", "[C]", "[D]", "[E]",
     "[F]", "[G]", "[H]", "[I]", "[J]"};
  static String[] calcBuiltInNumberNames = 
    {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
 
  /**
   * Picks the name table by the shape of the data, with the first element of a Vector deciding
   * list versus matrix. Anything that is not a Vector or a String is checked against the
   * single-letter number names.
   */
  static final boolean validCalcVarNameForData(String varName, Object data) {
    if (data instanceof Vector) {
      if (((Vector)data).elementAt(0) instanceof Double) return validCalcVarNameForList(varName);
      else return validBuiltInCalcVarName(varName, calcBuiltInMatrixNames);
    }
    else if (data instanceof String) 
      return validBuiltInCalcVarName(varName, calcBuiltInStringNames);
    else
      return validBuiltInCalcVarName(varName, calcBuiltInNumberNames);
  }  
  
  static final boolean validBuiltInCalcVarName(String varName, String[] validBuiltInNamesForType) {
    // first check to see if it is one of the built-in names
    for (int i=0; i< validBuiltInNamesForType.length; i++)
      if (varName.equals(validBuiltInNamesForType[i])) return true;
    return false;
  }

  /**
   * A list name is a built-in L1 to L6, or a user name of 1 to 5 characters: an uppercase letter
   * followed by uppercase letters or digits. For example, MYL2 passes, while L1x and ABCDEF fail.
   */
  static final boolean validCalcVarNameForList(String varName) {
    // first check to see if it is one of the built-in names
    if (validBuiltInCalcVarName(varName, calcBuiltInListNames)) return true;
    // STR0 to STR9 would pass the pattern below, so string names are excluded first.
    if (validBuiltInCalcVarName(varName, calcBuiltInStringNames) ||
	validBuiltInCalcVarName(varName, calcBuiltInMatrixNames)) return false;
    // check its naming
    if (varName.length() > 5 || varName.length() < 1) return false;
    char ch = varName.charAt(0);
    if (!Character.isLetter(ch) || !Character.isUpperCase(ch)) return false;
    for (int i=1; i<varName.length(); i++) {
      ch = varName.charAt(i);
      if ((!Character.isLetter(ch) || !Character.isUpperCase(ch)) && (!Character.isDigit(ch))) return false;
    }
    return true;
  }
  
  static final boolean validCalcVarName(String varName) {
    // first check to see if it is one of the built-in names
    if (validCalcVarNameForList(varName) ||
	validBuiltInCalcVarName(varName, calcBuiltInStringNames) ||
	validBuiltInCalcVarName(varName, calcBuiltInMatrixNames) ||
	validBuiltInCalcVarName(varName, calcBuiltInNumberNames))
      return true;
    else return false;
  }

  /**
   * Numbers of any kind are widened to Double, and nested LogoLists recurse into nested Vectors. A
   * top-level value, or a top-level list element, that is not a String, Number or LogoList makes
   * the result null.
   */
  static final Object massageData(Object data) {
    // StringType 
    if (data instanceof String) return data;
    // NumberType
    else if (data instanceof Number) 
      return new Double(((Number)data).doubleValue());
    // VectorType
    else if (data instanceof LogoList) {
      Object[] dataList = null;
      dataList = new Object[((LogoList)data).size()];
      ((LogoList)data).copyInto(dataList);
      Vector result = new Vector();
      for (int i=0; i < dataList.length; i++) {
	if (dataList[i] instanceof Number)
	  result.addElement(new Double(((Number)dataList[i]).doubleValue()));
	else if (dataList[i] instanceof LogoList)
	  result.addElement(massageData(dataList[i]));
	else return null;
      }
      return result;
    }
    else return null;
  }
  
  /**
   * Parses text such as "{1, 2}": the tokens "{1" and "2}" lose their braces and whitespace,
   * giving 1.0 and 2.0. The token holding } ends the loop, so anything after it is ignored, and
   * "{}" yields an empty list. A token that is not a number makes Double.valueOf throw
   * NumberFormatException.
   */
  static final LogoList dismantleListString( String s ) {
    LogoList result = new LogoList();
    StringTokenizer tokenizer = new StringTokenizer(s, ",");
    while (tokenizer.hasMoreTokens()) {
      String t = tokenizer.nextToken().trim();
      if (t.startsWith("{")) t = t.substring(1).trim();
      int index = t.indexOf("}");
      if (-1 != index) {
	t = t.substring(0,index).trim();
	// "{}" is the empty list
	if (t.length() > 0)
	  result.addElement( Double.valueOf(t) );
	break;
      }
      result.addElement( Double.valueOf(t) );
    }
    return result;
  }



}
