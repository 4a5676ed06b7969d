/*
 * Turns source text into Procedures whose code arrays hold assembled Instructions. Between passes
 * a parsed tree is a two-element array of an Instruction and its input array, and an input is
 * either another tree or a block, meaning an array of trees. compile clears errorBox first, so its
 * error count afterwards tells the caller whether this source compiled. The procedure and
 * questionMarkSlots fields carry state through the recursive assembly calls, so assembling one
 * source must finish before another starts.
 */
package nLogo.compiler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.agent.Model;
import nLogo.command.AssembledBlock;
import nLogo.command.Command;
import nLogo.command.Instruction;
import nLogo.command.Procedure;
import nLogo.command.Reporter;
import nLogo.command._call;
import nLogo.command._callreport;
import nLogo.command._filter;
import nLogo.command._foreach;
import nLogo.command._observervariable;
import nLogo.command._otherbreedhere;
import nLogo.command._patchvariable;
import nLogo.command._procedurevariable;
import nLogo.command._report;
import nLogo.command._turtlevariable;
import nLogo.command._turtlevariableof;
import nLogo.nvm.JobOwner;
import nLogo.util.Utils;

/**
 * Compiles source into procedures. The passes: the tokenizer reads the tokens; the declarations
 * and the procedures are picked out; in each procedure's body the names of variables and
 * procedures become the instructions that use them; the parser builds the trees; the reporters'
 * optimize1 and optimize2 rewrite them; and each instruction's assemble lays out the code.
 * Errors go into errorBox; compiling stops at the first.
 */
public final class Compiler {
  public final CompilerErrorBox errorBox;

  /** the slots of the foreach and filter blocks being assembled, innermost last */
  private final Vector questionMarkSlots = new Vector();
  /**
   * Set to each procedure before it is assembled, so assembleArgs can give foreach and filter
   * blocks local slots in it.
   */
  private Procedure procedure;

  public Compiler(CompilerErrorBox errorBox) {
    this.errorBox = errorBox;
  }

  /**
   * The two overloads differ only in what the error points at: a token or a parsed element.
   */
  static void cAssert(boolean condition, String message, Token token) throws CompilerError {
    if (!condition)
      throw new CompilerError(message, token);
  }

  static void cAssert(boolean condition, String message, ExpressionElement element)
      throws CompilerError {
    if (!condition)
      throw new CompilerError(message, element);
  }

  /**
   * A model's code: its declarations and procedures. The names of the interface's globals come
   * first among the globals.
   */
  public Model compileModel(String source, Vector globalNames, JobOwner owner) {
    Model model = new Model();
    // Interface globals are uppercased and added first, so they take the lowest indices: with two
    // of them, a later GLOBALS [a] gives A index 2 when resolveName builds its _observervariable.
    for (int i = 0; i < globalNames.size(); i++) {
      String name = ((String) globalNames.elementAt(i)).toUpperCase();
      model.interfaceGlobals.addElement(name);
      model.globals.addElement(name);
    }
    // True here: a model's source may declare globals, breeds and variables as well as procedures.
    compile(source, model, true, owner);
    return model;
  }

  /**
   * More procedures, such as a button's, on top of a compiled model: they go into a copy of the
   * model, and the first becomes the owner's procedure.
   */
  public Model compileMoreCode(String source, Model model, JobOwner owner) {
    Model result = new Model();
    // The variable and breed tables are the same objects as the model's; declarations are not
    // allowed in this compile, so readStructure adds nothing to them.
    result.globals = model.globals;
    result.interfaceGlobals = model.interfaceGlobals;
    result.turtlesOwn = model.turtlesOwn;
    result.patchesOwn = model.patchesOwn;
    result.breeds = model.breeds;
    result.breedsOwn = model.breedsOwn;
    // Hashtable.clone is shallow, but new procedures go only into the copy's table, so the
    // original model's procedures stay as they were.
    result.procedures = (Hashtable) model.procedures.clone();
    Vector procedures = compile(source, result, false, owner);
    // The owner gets the first procedure only when this compile reported no error and the source
    // defined at least one.
    if (errorBox.getErrorCount() == 0 && !procedures.isEmpty())
      owner.procedure((Procedure) procedures.elementAt(0));
    return result;
  }

  private Vector compile(String source, Model model, boolean declarationsAllowed,
                         JobOwner owner) {
    errorBox.clearErrors();
    Vector procedures = new Vector();
    Vector bodies = new Vector();
    TokenVector tokens = Tokenizer.tokenize(source, errorBox);
    // The tokenizer reports into errorBox without throwing, so its count is checked before parsing
    // starts.
    if (errorBox.getErrorCount() > 0)
      return procedures;
    try {
      readStructure(tokens, model, declarationsAllowed, procedures, bodies);
      Vector trees = new Vector();
      for (int i = 0; i < procedures.size(); i++) {
        Procedure p = (Procedure) procedures.elementAt(i);
        // bodies is index-aligned with procedures, as readStructure adds one of each per
        // procedure.
        TokenVector body = resolve((Vector) bodies.elementAt(i), p, model);
        Object[] tree = Parser.parse(body, errorBox);
        // A null tree ends compiling here, and procedures come back without their code assigned.
        if (tree == null)
          return procedures;
        // Each top-level element is a command tree, optimized in place.
        for (int j = 0; j < tree.length; j++)
          tree[j] = optimize((Object[]) tree[j]);
        trees.addElement(tree);
      }
      // the owner's code (a button's, a monitor's, a Command Center line) runs as its agents
      String ownerAgents = null;
      if (owner != null && !declarationsAllowed)
        ownerAgents = Utils.getUnqualifiedClassName(owner.agentClass()).substring(0, 1);
      // Runs only after every tree is built, because a call's agents come from its callee's
      // agentClassString.
      checkAgentClasses(procedures, trees, ownerAgents);
      for (int i = 0; i < procedures.size(); i++) {
        Procedure p = (Procedure) procedures.elementAt(i);
        Object[] tree = (Object[]) trees.elementAt(i);
        procedure = p;
        p.code = assembleBlock(tree).toArray();
        // Every top-level instruction and, through setOwner, its inputs get the owner.
        for (int j = 0; j < p.code.length; j++)
          setOwner(p.code[j], owner);
      }
    }
    catch (CompilerError error) {
      // A CompilerError from any pass after tokenizing lands here; the procedures read so far are
      // still returned.
      errorBox.addError(error);
    }
    return procedures;
  }

  /// declarations and procedures

  private void readStructure(TokenVector tokens, Model model, boolean declarationsAllowed,
                             Vector procedures, Vector bodies) throws CompilerError {
    tokens.reset();
    // Reads top-level tokens until type 2, the end of the input.
    for (Token token = tokens.getNextToken(); token.getType() != 2;
         token = tokens.getNextToken()) {
      cAssert(token.getType() == 16, "Expected TO or TO-REPORT", token);
      String keyword = ((Keyword) token.getValue()).getType();
      if (keyword.equals("TO") || keyword.equals("TO-REPORT")) {
        Token nameToken = tokens.getNextToken();
        // The name must be new; earlier procedures are already in model.procedures, so a second TO
        // with the same name fails here.
        String name = newName(nameToken, model, procedures);
        Vector args = new Vector();
        if (tokens.lookAhead().getType() == 5)
          args = readNames(tokens, model, procedures);
        // Type 1 for TO and 2 for TO-REPORT; resolve checks for 2 before allowing REPORT, and
        // resolveName picks _call for 1.
        Procedure p = new Procedure(keyword.equals("TO") ? 1 : 2, name, args);
        Vector body = new Vector();
        // The body is every token up to END; reaching the end of input or any other keyword first
        // is an error, the missing END reported at the TO.
        for (Token t = tokens.getNextToken(); !isKeyword(t, "END"); t = tokens.getNextToken()) {
          cAssert(t.getType() != 2, "No END for this procedure", token);
          cAssert(t.getType() != 16, "Expected END here", t);
          body.addElement(t);
        }
        procedures.addElement(p);
        bodies.addElement(body);
        model.procedures.put(name, p);
      }
      else {
        // Any keyword reaching here is not TO or TO-REPORT, so it must be a declaration.
        cAssert(!keyword.equals("END"), "END without a TO", token);
        cAssert(declarationsAllowed, "Only procedures can be defined here", token);
        Vector names = readNames(tokens, model, procedures);
        if (keyword.equals("GLOBALS"))
          addAll(model.globals, names);
        else if (keyword.equals("TURTLES-OWN"))
          addAll(model.turtlesOwn, names);
        else if (keyword.equals("PATCHES-OWN"))
          addAll(model.patchesOwn, names);
        else if (keyword.equals("BREEDS")) {
          for (int i = 0; i < names.size(); i++) {
            // World.realloc puts each breed's agentset in place of its name
            model.breeds.put(names.elementAt(i), names.elementAt(i));
            // A breed named W gets the key W-OWN, which is how a later W-OWN declaration finds its
            // list below.
            model.breedsOwn.put(names.elementAt(i) + "-OWN", new Vector());
          }
        }
        else {
          // Any other keyword is taken as a breed's -OWN, so BREEDS must come before it; the
          // message drops the four characters of -OWN.
          Vector owns = (Vector) model.breedsOwn.get(keyword);
          cAssert(owns != null, "There is no breed called "
                  + keyword.substring(0, keyword.length() - 4), token);
          addAll(owns, names);
        }
      }
    }
  }

  private static boolean isKeyword(Token token, String keyword) {
    return token.getType() == 16 && ((Keyword) token.getValue()).getType().equals(keyword);
  }

  private static void addAll(Vector to, Vector names) {
    for (int i = 0; i < names.size(); i++)
      to.addElement(names.elementAt(i));
  }

  /**
   * The names between brackets, each new.
   */
  private Vector readNames(TokenVector tokens, Model model, Vector procedures)
      throws CompilerError {
    Vector names = new Vector();
    cAssert(tokens.getNextToken().getType() == 5, "Expected [", tokens.lookAhead());
    // Every token up to ] must be a new name; reaching the end of input fails in newName as not a
    // name.
    for (Token t = tokens.getNextToken(); t.getType() != 6; t = tokens.getNextToken()) {
      String name = newName(t, model, procedures);
      // newName checks only the model, so repeats within one bracket are caught here.
      cAssert(!names.contains(name), "There is already a variable called " + name, t);
      names.addElement(name);
    }
    return names;
  }

  /**
   * The name the token gives to a new variable or procedure; it must not name anything yet.
   */
  private String newName(Token token, Model model, Vector procedures) throws CompilerError {
    // Primitive tokens are tested first, so a primitive's name gets that message rather than a
    // bare expected-a-name.
    cAssert(token.getType() != 14 && token.getType() != 15,
            "There is already a primitive called " + token.getName().toUpperCase(), token);
    cAssert(token.getType() == 13, "Expected a name here", token);
    String name = (String) token.getValue();
    cAssert(!model.procedures.containsKey(name),
            "There is already a procedure called " + name, token);
    cAssert(!model.globals.contains(name),
            "There is already a global variable called " + name, token);
    cAssert(!model.turtlesOwn.contains(name),
            "There is already a turtle variable called " + name, token);
    cAssert(!model.patchesOwn.contains(name),
            "There is already a patch variable called " + name, token);
    cAssert(!model.breeds.containsKey(name), "There is already a breed called " + name, token);
    return name;
  }

  /// names in procedure bodies

  /**
   * The body's tokens, with each name of a variable or procedure made into the instruction that
   * reads or runs it.
   */
  private TokenVector resolve(Vector body, Procedure p, Model model) throws CompilerError {
    TokenVector result = new TokenVector();
    for (int i = 0; i < body.size(); i++) {
      Token token = (Token) body.elementAt(i);
      // A name right after a type-7 token is left as it is rather than resolved.
      boolean agentsetType = i > 0 && ((Token) body.elementAt(i - 1)).getType() == 7;
      if (token.getType() == 13 && !agentsetType) {
        Instruction instruction = resolveName((String) token.getValue(), token, p, model);
        // The new token keeps the original name and position, typed 14 for a command and 15 for a
        // reporter, so later errors point into the source.
        token = new Token(token.getName(), instruction instanceof Command ? 14 : 15,
                          instruction, token.pos);
        // The instruction keeps its token, which later cAsserts use through instruction.token() to
        // place their errors.
        instruction.token(token);
      }
      if (token.getType() == 14 && token.getValue() instanceof _report)
        cAssert(p.type == 2, "REPORT can only be used inside TO-REPORT", token);
      result.addToken(token);
    }
    return result;
  }

  private Instruction resolveName(String name, Token token, Procedure p, Model model)
      throws CompilerError {
    // The order decides shadowing: an input named like a global is read as the input.
    if (p.args.contains(name))
      return new _procedurevariable(p.args.indexOf(name), name);
    // vn -1 marks the variable unbound; buildReporter gives it a slot from the innermost enclosing
    // foreach or filter.
    if (name.startsWith("?")) // bound to a foreach or filter slot when assembled
      return new _procedurevariable(-1, name);
    if (model.globals.contains(name))
      return new _observervariable(model.globals.indexOf(name));
    if (model.turtlesOwn.contains(name))
      return new _turtlevariable(model.turtlesOwn.indexOf(name));
    for (Enumeration e = model.breedsOwn.keys(); e.hasMoreElements();) {
      String breedOwn = (String) e.nextElement();
      Vector owns = (Vector) model.breedsOwn.get(breedOwn);
      if (owns.contains(name)) {
        // Breed variables are numbered after every turtle variable: with three turtle variables, a
        // breed's second variable gets index 4.
        _turtlevariable variable =
          new _turtlevariable(model.turtlesOwn.size() + owns.indexOf(name));
        variable.breed = breedOwn.substring(0, breedOwn.length() - 4);
        return variable;
      }
    }
    if (model.patchesOwn.contains(name))
      return new _patchvariable(model.patchesOwn.indexOf(name));
    // A name like X-OF where X is a turtle variable reads that variable of another turtle.
    if (name.endsWith("-OF")
        && model.turtlesOwn.contains(name.substring(0, name.length() - 3)))
      return new _turtlevariableof(model.turtlesOwn.indexOf(name.substring(0, name.length() - 3)));
    Procedure callee = (Procedure) model.procedures.get(name);
    if (callee != null)
      return callee.type == 1 ? (Instruction) new _call(callee) : new _callreport(callee);
    if (name.startsWith("OTHER-") && name.endsWith("-HERE")) {
      // OTHER- is 6 characters and -HERE 5, so OTHER-W-HERE yields breed W.
      String breed = name.substring(6, name.length() - 5);
      if (model.breeds.containsKey(breed))
        return new _otherbreedhere(breed);
    }
    throw new CompilerError("Nothing named " + name + " has been defined", token);
  }

  /// agent classes

  /**
   * Works out the agents that may run each procedure, with the procedures it calls, until none
   * changes. Then a procedure that no agent may run, or the owner's that its agents may not, is
   * an error at the first instruction they can't run.
   */
  private void checkAgentClasses(Vector procedures, Vector trees, String ownerAgents)
      throws CompilerError {
    // Repeats until a full pass changes no procedure's agentClassString, since a procedure's
    // agents depend on its callees', which may come later in the list or call back.
    for (boolean changed = true; changed;) {
      changed = false;
      for (int i = 0; i < procedures.size(); i++) {
        Procedure p = (Procedure) procedures.elementAt(i);
        // Not strict here, so this phase only narrows and never throws.
        String agents = agentClasses((Object[]) trees.elementAt(i), "OTP", false);
        changed |= !agents.equals(p.agentClassString);
        p.agentClassString = agents;
      }
    }
    // Strict pass: the first procedure is checked against the owner's agents when there is an
    // owner; any procedure no agent can run fails at the first instruction that leaves none.
    for (int i = 0; i < procedures.size(); i++)
      agentClasses((Object[]) trees.elementAt(i),
                   i == 0 && ownerAgents != null ? ownerAgents : "OTP", true);
  }

  /**
   * The agents, of those given, that may run the code. A block that other agents run is checked
   * against those agents. When strict, an instruction that none of the agents may run is an
   * error.
   */
  private String agentClasses(Object[] code, String agents, boolean strict)
      throws CompilerError {
    for (int i = 0; i < code.length; i++) {
      // A non-tree array is a block, walked with the same agents.
      if (!isTree(code[i])) {
        if (code[i] instanceof Object[])
          agents = agentClasses((Object[]) code[i], agents, strict);
        continue;
      }
      Instruction instruction = (Instruction) ((Object[]) code[i])[0];
      Object[] args = (Object[]) ((Object[]) code[i])[1];
      // A call takes the agents the fixed-point pass worked out for its callee; other instructions
      // declare their own.
      String own = instruction instanceof _call ? ((_call) instruction).procedure.agentClassString
          : instruction instanceof _callreport
          ? ((_callreport) instruction).procedure.agentClassString
          : instruction.agentClassString();
      // Keeps only the agents both strings allow, in the order of agents: OTP against own TP
      // leaves TP.
      String left = "";
      for (int j = 0; j < agents.length(); j++)
        if (own.indexOf(agents.charAt(j)) != -1)
          left += agents.charAt(j);
      cAssert(!strict || left.length() > 0,
              instruction.displayName() + " can't be run by " + agentNames(agents),
              instruction.token());
      // Each instruction narrows the agents seen by the instructions after it in the same code.
      agents = left;
      // A null blockAgents means blocks run as the current agents; otherwise blocks are checked
      // against their own agents.
      String blockAgents = instruction.blockAgentClassString();
      if ("-T-".equals(blockAgents))
        blockAgents = "T";
      else if ("?".equals(blockAgents)) {
        int type = isTree(args[0]) ? ((Instruction) ((Object[]) args[0])[0]).getSyntax().ret() : 0;
        // If the first input's reporter returns a type with bit 32 or 256 the block is for
        // turtles, 64 or 512 for patches; with neither, both.
        blockAgents = ((type & (32 | 256)) != 0 ? "T" : "") + ((type & (64 | 512)) != 0 ? "P" : "");
        if (blockAgents.length() == 0)
          blockAgents = "TP";
      }
      for (int j = 0; j < args.length; j++) {
        // Trees, and blocks run by the same agents, narrow the current agents; a block run by
        // other agents is checked on its own and its result dropped.
        if (blockAgents == null || isTree(args[j]))
          agents = agentClasses(new Object[] { args[j] }, agents, strict);
        else if (args[j] instanceof Object[])
          agentClasses((Object[]) args[j], blockAgents, strict);
      }
    }
    return agents;
  }

  private static String agentNames(String agents) {
    // Spells out the letters: TP gives turtles or patches.
    StringBuffer buf = new StringBuffer();
    String[] names = { "the observer", "turtles", "patches" };
    for (int i = 0; i < names.length; i++)
      if (agents.indexOf("OTP".charAt(i)) != -1)
        buf.append(buf.length() > 0 ? " or " : "").append(names[i]);
    return buf.toString();
  }

  /// optimizing

  private static boolean isTree(Object obj) {
    return obj instanceof Object[] && ((Object[]) obj).length == 2
        && ((Object[]) obj)[0] instanceof Instruction && ((Object[]) obj)[1] instanceof Object[];
  }

  /**
   * The inputs first, then the reporter itself may give a replacement.
   */
  private Object[] optimize(Object[] tree) {
    // Inputs are optimized first, so a reporter's optimize1 or optimize2 sees already optimized
    // inputs.
    Object[] args = (Object[]) tree[1];
    for (int i = 0; i < args.length; i++) {
      if (isTree(args[i]))
        args[i] = optimize((Object[]) args[i]);
      else if (args[i] instanceof Object[]) {
        // A block's top-level trees are optimized as well.
        Object[] block = (Object[]) args[i];
        for (int j = 0; j < block.length; j++)
          if (isTree(block[j]))
            block[j] = optimize((Object[]) block[j]);
      }
    }
    if (tree[0] instanceof Reporter) {
      Reporter reporter = (Reporter) tree[0];
      Object[] result = null;
      // Only reporters with one or two tree inputs are offered a rewrite; a null result keeps the
      // tree.
      if (args.length == 1 && isTree(args[0]))
        result = reporter.optimize1((Reporter) ((Object[]) args[0])[0],
                                    (Object[]) ((Object[]) args[0])[1]);
      else if (args.length == 2 && isTree(args[0]) && isTree(args[1]))
        result = reporter.optimize2((Reporter) ((Object[]) args[0])[0],
                                    (Object[]) ((Object[]) args[0])[1],
                                    (Reporter) ((Object[]) args[1])[0],
                                    (Object[]) ((Object[]) args[1])[1]);
      if (result != null)
        return result;
    }
    return tree;
  }

  /// assembling

  private AssembledBlock assembleBlock(Object[] commands) throws CompilerError {
    AssembledBlock block = new AssembledBlock();
    for (int i = 0; i < commands.length; i++) {
      Object[] tree = (Object[]) commands[i];
      // assembleArgs runs first, so the instruction holds its reporter inputs before its assemble.
      block.addInstruction(((Command) tree[0]).assemble(assembleArgs(tree)));
    }
    return block;
  }

  /**
   * Gives the instruction its reporter inputs, and returns what its assemble wants: at each
   * input's index, the input's Reporter, or the AssembledBlock of a command block.
   */
  private Vector assembleArgs(Object[] tree) throws CompilerError {
    Instruction instruction = (Instruction) tree[0];
    Object[] args = (Object[]) tree[1];
    // the block of a foreach or a filter binds ? to slots of its own
    int slot = -1;
    int blockIndex = -1;
    if (instruction instanceof _foreach) {
      // The block's first slot is the procedure's size, taken before localsCount grows: foreach
      // reserves one slot per list input, its block being the last input, and filter reserves one,
      // its block being the first.
      slot = procedure.size();
      procedure.localsCount += args.length - 1;
      ((_foreach) instruction).setFirstVarIndex(slot);
      blockIndex = args.length - 1;
    }
    else if (instruction instanceof _filter) {
      slot = procedure.size();
      procedure.localsCount++;
      ((_filter) instruction).setVarIndex(slot);
      blockIndex = 0;
    }
    Vector assembled = new Vector();
    Vector reporters = new Vector();
    for (int i = 0; i < args.length; i++) {
      // The slot is on the stack only while the block input is assembled, so a ? in any other
      // input binds to an outer block.
      if (i == blockIndex)
        questionMarkSlots.addElement(new Integer(slot));
      Object arg = args[i];
      if (!isTree(arg)) {
        Object[] block = (Object[]) arg;
        // A block must be empty or hold trees; anything else is an agentset in braces.
        cAssert(block.length == 0 || block[0] instanceof Object[],
                "Agentsets in braces can't be used here", instruction.token());
        // An empty or command block becomes an AssembledBlock in assembled but not in reporters; a
        // reporter block's single tree is built as a reporter.
        if (block.length == 0 || ((Object[]) block[0])[0] instanceof Command) {
          assembled.addElement(assembleBlock(block));
          arg = null;
        }
        else // a reporter block holds one reporter
          arg = block[0];
      }
      if (arg != null) {
        Reporter reporter = buildReporter((Object[]) arg);
        reporters.addElement(reporter);
        assembled.addElement(reporter);
      }
      if (i == blockIndex)
        questionMarkSlots.removeElementAt(questionMarkSlots.size() - 1);
    }
    // The instruction gets only its reporters, while assembled keeps blocks and reporters in input
    // order.
    Reporter[] reporterArray = new Reporter[reporters.size()];
    reporters.copyInto(reporterArray);
    instruction.args(reporterArray);
    return assembled;
  }

  private Reporter buildReporter(Object[] tree) throws CompilerError {
    Reporter reporter = (Reporter) tree[0];
    if (reporter instanceof _procedurevariable && ((_procedurevariable) reporter).vn == -1) {
      _procedurevariable variable = (_procedurevariable) reporter;
      // An unbound ? outside every foreach or filter block is an error.
      cAssert(!questionMarkSlots.isEmpty(), "? can only be used inside FOREACH or FILTER",
              reporter.token());
      // A bare ? counts as ?1; for ?2 in a block whose slot is 5, vn becomes 5 + 2 - 1 = 6.
      int n = 1;
      if (variable.name.length() > 1) {
        try {
          // Anything after ? that isn't a number, such as ?X, is reported as undefined.
          n = Integer.parseInt(variable.name.substring(1));
        }
        catch (NumberFormatException ex) {
          throw new CompilerError("Nothing named " + variable.name + " has been defined",
                                  reporter.token());
        }
      }
      variable.vn = ((Integer) questionMarkSlots.lastElement()).intValue() + n - 1;
    }
    // The reporter's own inputs are assembled recursively before its assemble.
    reporter.assemble(assembleArgs(tree));
    return reporter;
  }

  private static void setOwner(Instruction instruction, Object owner) {
    // An owner already set is kept; the walk goes down through every input.
    if (instruction.owner() == null)
      instruction.owner(owner);
    for (int i = 0; i < instruction.args.length; i++)
      setOwner(instruction.args[i], owner);
  }
}
