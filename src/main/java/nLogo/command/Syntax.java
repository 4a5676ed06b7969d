package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.agent.LogoList;
import nLogo.agent.Nobody;
import nLogo.agent.Observer;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;

/**
 * The inputs an instruction takes, on its left and on its right, the type it reports and its
 * precedence. Types are bit masks: 1 integer, 2 float, 4 boolean, 8 string, 16 list, 32 turtle
 * agentset, 64 patch agentset, 128 nobody, 256 turtle, 512 patch, 1024 variable reference,
 * 2048 command block, 4096 boolean block, 8192 number block, 16384 other reporter block; 32768
 * marks an input that may repeat.
 */
public final class Syntax {
  /** commands take their inputs last */
  private static final int COMMAND_PRECEDENCE = 0;
  /** reporters with inputs only on their right take them before any infix operator does */
  private static final int PREFIX_PRECEDENCE = 10;

  private final int[] left;
  private final int[] right;
  private final int ret;
  private final int precedence;
  private final int dfault;

  private Syntax(int[] left, int[] right, int ret, int precedence) {
    this(left, right, ret, precedence, right.length);
  }

  private Syntax(int[] left, int[] right, int ret, int precedence, int dfault) {
    this.left = left;
    this.right = right;
    this.ret = ret;
    this.precedence = precedence;
    this.dfault = dfault;
  }

  public static Syntax commandSyntax() {
    return commandSyntax(new int[0]);
  }

  public static Syntax commandSyntax(int[] right) {
    return new Syntax(new int[0], right, 0, COMMAND_PRECEDENCE);
  }

  /**
   * dfault is how many inputs a repeatable input stands for when no parentheses say otherwise.
   */
  public static Syntax commandSyntax(int[] right, int dfault) {
    return new Syntax(new int[0], right, 0, COMMAND_PRECEDENCE, dfault);
  }

  public static Syntax reporterSyntax(int ret) {
    return reporterSyntax(new int[0], ret);
  }

  public static Syntax reporterSyntax(int[] right, int ret) {
    return new Syntax(new int[0], right, ret, PREFIX_PRECEDENCE);
  }

  public static Syntax reporterSyntax(int left, int[] right, int ret, int precedence) {
    return new Syntax(new int[] { left }, right, ret, precedence);
  }

  public int[] left() {
    return left;
  }

  public int[] right() {
    return right(dfault);
  }

  /**
   * The right inputs when count of them are given: a repeatable input stands for as many as make
   * up the count, and at least one.
   */
  public int[] right(int count) {
    for (int i = 0; i < right.length; i++)
      if ((right[i] & 32768) != 0) {
        int repeats = Math.max(1, count - (right.length - 1));
        int[] result = new int[right.length - 1 + repeats];
        System.arraycopy(right, 0, result, 0, i);
        for (int j = 0; j < repeats; j++)
          result[i + j] = right[i] & ~32768;
        System.arraycopy(right, i + 1, result, i + repeats, right.length - i - 1);
        return result;
      }
    return right;
  }

  public int ret() {
    return ret;
  }

  public int precedence() {
    return precedence;
  }

  /**
   * Whether a value of type actual may stand where expected is wanted.
   */
  public static boolean typesAreCompatible(int expected, int actual) {
    return (expected & actual & ~32768) != 0;
  }

  private static final int[] TYPES = {
    3, 1, 2, 4, 8, 24, 11, 16, 96, 32, 64, 128, 384, 896, 256, 512, 768,
    1023, 2047, 1024, 2048, 4096, 8192, 28672, 16384, 30736 };
  private static final String[] TYPE_NAMES = {
    "a number", "an integer", "a float", "a TRUE/FALSE", "a string", "a list or string",
    "a number or string", "a list", "an agentset", "a turtle agentset", "a patch agentset",
    "nobody", "a turtle or nobody", "an agent or nobody", "a turtle", "a patch", "an agent",
    "anything", "anything", "a variable", "a command block", "a TRUE/FALSE block",
    "a number block", "a reporter block", "a reporter block", "a list or block" };

  public static String aTypeName(int type) {
    type &= ~32768;
    for (int i = 0; i < TYPES.length; i++)
      if (TYPES[i] == type)
        return TYPE_NAMES[i];
    // otherwise, name each of its parts
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < TYPES.length; i++) {
      int bits = TYPES[i];
      if ((bits & (bits - 1)) == 0 && (type & bits) != 0)
        buf.append(buf.length() > 0 ? " or " : "").append(TYPE_NAMES[i]);
    }
    return buf.toString();
  }

  public static String aTypeName(Object value) {
    if (value instanceof Number)
      return "a number";
    if (value instanceof Boolean)
      return "a TRUE/FALSE";
    if (value instanceof String)
      return "a string";
    if (value instanceof LogoList)
      return "a list";
    if (value instanceof AgentSet) {
      Class type = ((AgentSet) value).type();
      return type == Turtle.class ? "a turtle agentset"
          : type == Patch.class ? "a patch agentset" : "an agentset";
    }
    if (value instanceof Turtle)
      return "a turtle";
    if (value instanceof Patch)
      return "a patch";
    if (value instanceof Observer)
      return "the observer";
    if (value instanceof Nobody)
      return "nobody";
    return "a value";
  }

  /**
   * The same as aTypeName, without the article.
   */
  public static String typeName(Object value) {
    String name = aTypeName(value);
    if (name.startsWith("a "))
      return name.substring(2);
    if (name.startsWith("an "))
      return name.substring(3);
    if (name.startsWith("the "))
      return name.substring(4);
    return name;
  }
}
