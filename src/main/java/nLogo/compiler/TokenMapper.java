/*
 * Maps upper-case primitive names to instruction class names under nLogo.command, and recognizes
 * keywords and constants. The name/class pairs in two flat arrays are loaded into two hash tables
 * when the single shared instance is built. The is-methods only test membership, while
 * getInstruction loads the class by reflection and makes a new instance on every call. Names must
 * arrive already upper-cased, since every table entry is upper case.
 */
package nLogo.compiler;

import java.util.Hashtable;

import nLogo.command.Instruction;

/**
 * The names of the language: its primitives (commands and reporters), keywords and constants.
 * Each use of a primitive gets a fresh instruction, since instructions keep state of their own.
 */
public final class TokenMapper {
  /**
   * Flat pairs: each even index holds a name as written in upper case in source, and the next odd
   * index holds its class name under nLogo.command, so the array length must stay even.
   */
  private static final String[] COMMANDS = {
    "__BENCH", "_bench",
    "__BENCH1", "_bench1",
    "__COMPILE-LOTS", "_compilelots",
    "__FIRE", "_fire",
    "__HEAVY", "_heavy",
    "__OLDRANDOM", "_oldrandom",
    "__OPEN-MODEL", "_openmodel",
    "__UPDATEMONITOR", "_updatemonitor",
    "CA", "_clearall",
    "FOREACH", "_foreach",
    "HATCH", "_hatch",
    "HIDETURTLE", "_hideturtle",
    "HISTOGRAM-FROM", "_histogram",
    "HISTOGRAM-LIST", "_histogramlist",
    "HOME", "_home",
    "HUBNET-BROADCAST", "_hubnetbroadcast",
    "HUBNET-CLIENT", "_hubnetclient",
    "HUBNET-FETCH-MESSAGE", "_hubnetfetchmessage",
    "HUBNET-RESET", "_hubnetreset",
    "HUBNET-ROBOCLIENT", "_hubnetroboclient",
    "HUBNET-SEND", "_hubnetsend",
    "HUBNET-SET-CLIENT-INTERFACE", "_hubnetsetclientinterface",
    "IF", "_if",
    "IFELSE", "_ifelse",
    "IMPORT-WORLD", "_importworld",
    "INSPECT", "_inspect",
    "NO-DISPLAY", "_nodisplay",
    "OPEN-APPEND", "_openappend",
    "OPEN-READ", "_openread",
    "OPEN-URL", "_openurl",
    "OPEN-WRITE", "_openwrite",
    "PRINT", "_print",
    "REPORT", "_report",
    "SET", "_setvariable",
    "SHOW", "_show",
    "TYPE", "_type",
    "USER-MESSAGE", "_usermessage",
    "WAIT", "_wait" };

  /**
   * Same pairing as COMMANDS; a name present in both tables is looked up as a command by
   * getInstruction.
   */
  private static final String[] REPORTERS = {
    "!=", "_notequal",
    "*", "_mult",
    "+", "_plus",
    "-", "_minus",
    ">", "_greaterthan",
    ">=", "_greaterorequal",
    "__MONITOR-PRECISION", "_monitorprecision",
    "COUNT", "_count",
    "FILTER", "_filter",
    "FIRST", "_first",
    "FLOOR", "_floor",
    "FPUT", "_fput",
    "HSB", "_hsb",
    "HUBNET-ENTER-MESSAGE?", "_hubnetentermessage",
    "HUBNET-EXIT-MESSAGE?", "_hubnetexitmessage",
    "HUBNET-IN-Q-SIZE", "_hubnetinqsize",
    "HUBNET-MESSAGE", "_hubnetmessage",
    "HUBNET-MESSAGE-SOURCE", "_hubnetmessagesource",
    "HUBNET-MESSAGE-TAG", "_hubnetmessagetag",
    "HUBNET-MESSAGE-WAITING?", "_hubnetmessagewaiting",
    "HUBNET-OUT-Q-SIZE", "_hubnetoutqsize",
    "IN-RADIUS", "_inradius",
    "IN-RECT", "_inrect",
    "INT", "_int",
    "IS-AGENT?", "_isagent",
    "IS-AGENTSET?", "_isagentset",
    "IS-BOOLEAN?", "_isboolean",
    "IS-LIST?", "_islist",
    "IS-NUMBER?", "_isnumber",
    "IS-PATCH-AGENTSET?", "_ispatchagentset",
    "IS-PATCH?", "_ispatch",
    "IS-STRING?", "_isstring",
    "IS-TURTLE-AGENTSET?", "_isturtleagentset",
    "IS-TURTLE?", "_isturtle",
    "MEAN", "_mean",
    "MEDIAN", "_median",
    "MEMBER?", "_member",
    "MIN", "_min",
    "MIN-ONE-OF", "_minoneof",
    "MOD", "_mod",
    "MOUSE-DOWN?", "_mousedown",
    "MOUSE-XCOR", "_mousexcor",
    "MOUSE-YCOR", "_mouseycor",
    "MYSELF", "_myself",
    "NEIGHBORS", "_neighbors",
    "NEIGHBORS4", "_neighbors4",
    "NO-LABEL", "_nolabel",
    "NOT", "_not",
    "NSUM", "_nsum",
    "NSUM4", "_nsum4",
    "ONE-OF", "_oneof",
    "OR", "_or",
    "OTHER-TURTLES-HERE", "_otherturtleshere",
    "PATCH", "_patch",
    "PATCH-AT", "_patchat",
    "PATCH-COL", "_patchcol",
    "PATCH-HERE", "_patchhere",
    "PATCHES", "_patches",
    "TIME", "_time",
    "TIMER", "_timer",
    "TOWARDS", "_towards",
    "TOWARDS-NOWRAP", "_towardsnowrap",
    "TOWARDSXY", "_towardsxy",
    "TOWARDSXY-NOWRAP", "_towardsxynowrap",
    "TURTLE", "_turtle",
    "TURTLES", "_turtles",
    "TURTLES-AT", "_turtlesat",
    "TURTLES-HERE", "_turtleshere",
    "UPHILL", "_uphill",
    "UPHILL4", "_uphill4",
    "USER-CHOICE", "_userchoice",
    "USER-INPUT", "_userinput",
    "USER-YES-OR-NO?", "_useryesorno",
    "VALUE-FROM", "_valuefrom",
    "VALUES-FROM", "_valuesfrom",
    "VARIANCE", "_variance",
    "VERSION", "_version" };

  /**
   * Matched exactly by isKeyword, which also accepts any name ending in -OWN.
   */
  private static final String[] KEYWORDS = {
    "TO", "TO-REPORT", "END", "GLOBALS", "BREEDS", "TURTLES-OWN", "PATCHES-OWN" };

  private static final String[] CONSTANTS = { "TRUE", "FALSE", "NOBODY" };

  /** made after the tables above, which it reads */
  public static final TokenMapper tokenMapper = new TokenMapper();

  /**
   * Built per instance from the static arrays; if a name appears twice in one array, the later
   * class wins, since put replaces the earlier value.
   */
  private final Hashtable commands = table(COMMANDS);
  private final Hashtable reporters = table(REPORTERS);

  /**
   * Walks the array two at a time. Example: {"CA", "_clearall"} gives the single entry CA ->
   * _clearall.
   */
  private static Hashtable table(String[] pairs) {
    Hashtable result = new Hashtable();
    for (int i = 0; i < pairs.length; i += 2)
      result.put(pairs[i], pairs[i + 1]);
    return result;
  }

  public boolean isCommand(String name) {
    return commands.containsKey(name);
  }

  public boolean isReporter(String name) {
    return reporters.containsKey(name);
  }

  /**
   * A breed's -OWN counts too.
   */
  public boolean isKeyword(String name) {
    // Fixed keywords are checked by exact match first; after that, any name ending in -OWN, such
    // as WOLVES-OWN or the bare word -OWN, also counts as a keyword.
    for (int i = 0; i < KEYWORDS.length; i++)
      if (KEYWORDS[i].equals(name))
        return true;
    return name.endsWith("-OWN");
  }

  public boolean isConstant(String name) {
    for (int i = 0; i < CONSTANTS.length; i++)
      if (CONSTANTS[i].equals(name))
        return true;
    return false;
  }

  /**
   * A new instruction for the command or reporter of that name, or null when the primitive
   * isn't part of this build.
   */
  Instruction getInstruction(String name) {
    // Commands are checked first. Tokenizer calls this only after isCommand or isReporter has
    // matched the name, so className comes from one of the two tables.
    String className = (String) (commands.containsKey(name) ? commands.get(name)
                                                             : reporters.get(name));
    try {
      // newInstance needs an accessible no-argument constructor; each call returns a separate
      // object, so two uses of PRINT in one source get two _print instances.
      return (Instruction) Class.forName("nLogo.command." + className).newInstance();
    }
    catch (ClassNotFoundException ex) {
      // A missing class means the primitive is absent from this build; Tokenizer turns this null
      // into an "isn't available in this version" compile error.
      return null;
    }
    catch (InstantiationException ex) {
      // The class exists but cannot be instantiated, for example because it is abstract, so this
      // is raised as an unchecked error rather than reported as a compile error.
      throw new IllegalStateException(ex.toString());
    }
    catch (IllegalAccessException ex) {
      // The class or its constructor is not accessible; this is also rethrown unchecked.
      throw new IllegalStateException(ex.toString());
    }
  }
}
