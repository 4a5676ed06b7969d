package nLogo.editor;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.agent.Observer;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.compiler.TokenMapper;

/**
 * Maps tokens to the type codes below and then to display colors.
 */
public class TypeInfo {
  // NetLogo uses more colors than the five token colors listed below --
  // Color.black is sometimes used as the color of tokens, and
  // NwtCanvas uses other colors -- but we think that a colorful mixture
  // of colors for display helps the user identify the NetLogo
  // primitives in his or her code.

  public static final Color COMMENT_COLOR  = new Color(65, 65, 65);
  public static final Color COMMAND_COLOR = new Color(0, 0, 170);
  public static final Color REPORTER_COLOR = new Color(102, 0, 150);
  public static final Color KEYWORD_COLOR   = new Color(0, 75, 75);
  public static final Color CONSTANT_COLOR    = new Color(150, 55, 0);
  public static final Color DEFAULT_COLOR      = Color.black;

  private static final TokenMapper tokenMapper = TokenMapper.tokenMapper;

  /**
   * Only presence matters, and every value is Boolean.TRUE. allVariableHash holds the union of
   * observer, turtle and patch variables.
   */
  private static final Hashtable allVariableHash =
      new Hashtable();
  private static final Hashtable turtleVariableHash =
      new Hashtable();
  private static final Hashtable patchVariableHash =
      new Hashtable();

  private static final void addVariablesToHash (Hashtable table,
                                                Vector vec) {

    for (int i=0; i < vec.size(); i++)
      table.put((String) vec.elementAt(i), Boolean.TRUE);

  }

  static {

    addVariablesToHash(allVariableHash, Observer.getImplicitVariables());
    addVariablesToHash(allVariableHash, Turtle.getImplicitVariables());
    addVariablesToHash(turtleVariableHash, Turtle.getImplicitVariables());
    addVariablesToHash(patchVariableHash, Patch.getImplicitVariables());
    addVariablesToHash(allVariableHash, Patch.getImplicitVariables());

  }

  int getType (String token) {
    // Lookups use the uppercased token, so table entries match only if stored in upper case.
    token = token.toUpperCase();

    // any newline or tab character belonging to an element that isn't
    // a comment makes the element a newline or tab type element
    if (token.equals("\n"))
      return Element.TYPE_NEWLINE;
    else if (token.equals("\t"))
      return Element.TYPE_TAB;

    if (token.startsWith(";"))
      return Element.TYPE_COMMENT;

    if (token.startsWith("\""))
      return Element.TYPE_CONSTANT;

    if (tokenMapper.isCommand(token))
      return Element.TYPE_COMMAND;

    if (tokenMapper.isReporter(token) ||
        allVariableHash.get(token) != null ||
        token.equals("PC") ||
        token.equals("PC-OF") ||
        (token.endsWith("-OF") &&
         patchVariableHash.get(token.substring(0,token.length()-3))
         != null) ||
        (token.endsWith("-OF") &&
         turtleVariableHash.get(token.substring(0,token.length()-3))
         != null))
      return Element.TYPE_REPORTER;

    if (tokenMapper.isKeyword(token))
      return Element.TYPE_KEYWORD;

    if (tokenMapper.isConstant(token))
      return Element.TYPE_CONSTANT;

    // Numbers are anything Double.valueOf accepts, such as 12, -0.5 or 1E3.
    try {
      Double.valueOf(token);
      return Element.TYPE_CONSTANT;
    }
    catch (NumberFormatException e)
    {}

    return Element.TYPE_NONE;

  }

  /**
   * Any type not listed falls to DEFAULT_COLOR.
   */
  Color getColor (int type) {
    switch(type) {
      case Element.TYPE_COMMENT:
        return COMMENT_COLOR;
      case Element.TYPE_COMMAND:
        return COMMAND_COLOR;
      case Element.TYPE_REPORTER:
        return REPORTER_COLOR;
      case Element.TYPE_KEYWORD:
        return KEYWORD_COLOR;
      case Element.TYPE_CONSTANT:
        return CONSTANT_COLOR;
      default:
        return DEFAULT_COLOR;
    }
  }

  Color getSelectedColor (int type) {
    Color normal = getColor(type);
    int red = normal.getRed();
    int green = normal.getGreen();
    int blue = normal.getBlue();
    // Blends 75% toward white so text stays readable on SELECTION_COLOR. For example,
    // COMMAND_COLOR (0,0,170) becomes (191,191,233) after the int cast truncates.
    return new Color((int)(red + (255-red)*.75),
                     (int)(green + (255-green)*.75),
                     (int)(blue + (255-blue)*.75));
  }

};
