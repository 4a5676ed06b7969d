/*
 * Turns a token stream into a parse tree of nested [instruction, arguments] pairs, and also reads
 * literal constants and finds where procedures start and end in source text. doParse loops over
 * top-level commands, and parseExpression parses each one. parseExpression gathers a flat vector
 * of ExpressionElements, then calls chewArgs repeatedly, highest precedence first, to fold
 * neighbouring elements into each instruction's argument array while checking input types.
 * Bracketed code is first captured unparsed by delayBlock and resolved in chewArgs only once the
 * expected input type says whether it is a constant list or a block. All methods share the
 * TokenVector's cursor, so each consumes the tokens it recognizes and leaves the next one for its
 * caller.
 */
package nLogo.compiler;

import java.util.Hashtable;
import java.util.Vector;

import nLogo.agent.AgentSet;
import nLogo.agent.LogoList;
import nLogo.agent.Nobody;
import nLogo.agent.Observer;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.agent.World;
import nLogo.command.Instruction;
import nLogo.command.Syntax;
import nLogo.command._constboolean;
import nLogo.command._constfloat;
import nLogo.command._constinteger;
import nLogo.command._constlist;
import nLogo.command._conststring;
import nLogo.command._nobody;
import nLogo.command._patch;
import nLogo.command._patches;
import nLogo.command._setvariable;
import nLogo.command._turtle;
import nLogo.command._turtles;
import nLogo.command.iReferencable;
import nLogo.command.iSettable;
import nLogo.util.Utils;

/// NetLogo Parser

// The parser turns a TokenVector into a parse tree and type-checks
// the inputs of every instruction.
//
// Each instruction in the tree is an Object[2]:
//   [0] --> the Instruction object
//   [1] --> an Object[] holding its arguments, which are themselves
//           instruction trees or blocks (Object[] of parsed commands
//           or of a single reporter expression)

public class Parser {

  /**
   * Entry point that never throws: the first CompilerError is recorded in errorBox and null is
   * returned instead of a tree, so callers must check the box or test for null.
   */
  static Object[] parse(TokenVector tokens, CompilerErrorBox errorBox) {
    Object[] result = null;

    try {
      result = doParse(tokens);
    }
    catch(CompilerError cerror) {
      errorBox.addError(cerror);
    }
  
    return result;              
  }

  private static final  Object[] doParse(TokenVector tokens) throws CompilerError {
    Vector commands = new Vector();

    // Rewinds the shared cursor so parsing always starts at the first token, even if the vector
    // was read before.
    tokens.reset();
    while(true) {
      Token token = tokens.lookAhead();
      int type = token.getType();
      // Each pass of the loop consumes one whole top-level command; parseExpression stops before
      // the next command token, so the loop resumes exactly there.
      if (type == 2)  // end of input
        break;
  
      // otherwise, expecting a command, or a command with all its inputs in parentheses
      Compiler.cAssert( (type==14 || type==3), "Expected command here", token);
      // For a parenthesized statement, the parenthesis is consumed here and passed as openParen,
      // so parseExpression will expect the matching close parenthesis and widen the result's span
      // to cover both.
      if (type == 3) {
        tokens.getNextToken();
        Object element = parseExpression(tokens,false,token).element;
        // The parenthesized form could legally reduce to a reporter, so the folded tree's
        // instruction is checked to be a Command before it is accepted.
        Compiler.cAssert( element instanceof Object[] && ((Object[])element)[0] instanceof nLogo.command.Command,
                          "Expected command here", token);
        commands.addElement(element);
      }
      else
        commands.addElement(parseExpression(tokens,false,null).element);
    }
  
    // at the end, convert our list to a primitive array
    Object[] parseTree = new Object[commands.size()];
    // Vector.copyInto keeps statement order, so the returned array lists commands in source order.
    commands.copyInto(parseTree);
    return parseTree;

  }
  
  // Parses a single command or reporter expression: collects its elements
  // first, then attaches arguments to the instructions in order of
  // precedence until one element is left.
  
  private static final  ExpressionElement parseExpression(TokenVector tokens, boolean isReporter, Token openParen)
    throws CompilerError  {
  
    // Elements are collected flat first; arguments are attached only after the whole expression is
    // known, because precedence decides which instruction claims which neighbour.
    Vector expression = new Vector();
    boolean done = false;
    Token token = tokens.lookAhead();
    Token closeParen = null;
    // A command expression may hold one command; meeting a second command token ends this
    // expression without consuming it.
    boolean haveCommand = false;
  
    while(!done) {
      token = tokens.lookAhead();
      int type = token.getType();
      switch(type) {
      // Brackets cannot be parsed yet, since "[1 2]" may be a constant list or a reporter block
      // depending on the input type the surrounding instruction expects.
      case 5: // open bracket: parsed later, once the expected type is known
        expression.addElement(delayBlock(tokens));
        break;
      case 7:
      case 9:
      case 10:
      case 11:
      case 12:
      case 17:
        // Every literal (agentset brace, list, float, integer, boolean, string, nobody) becomes a
        // finished constant tree immediately.
        expression.addElement(parseConstant(tokens));
        break;
      case 14: // command
        {
          // Inside a reporter context, such as a parenthesized sub-expression or reporter block, a
          // command token is a syntax error.
          Compiler.cAssert( !isReporter, "Expected reporter here", token);
          if (haveCommand) {
            done = true;
          }
          else {
            haveCommand = true;
            Instruction instruction = (Instruction) token.getValue();
            // The element starts as a bare Instruction whose type is its syntax's return type;
            // chewArgs later replaces it with a finished tree.
            ExpressionElement elt = new ExpressionElement(instruction,
                                                          instruction.getSyntax().ret(),
                                                          token.getPosition(),
                                                          token.getName().length());
            expression.addElement(elt);
            tokens.getNextToken();
          }
        }
        break;
      case 15: // reporter
        {
	  Instruction instruction = (Instruction) token.getValue();
	  ExpressionElement elt = new ExpressionElement(instruction,
                                                        instruction.getSyntax().ret(),
                                                        token.getPosition(),
                                                        token.getName().length());
          expression.addElement(elt);
          tokens.getNextToken();
	}
        break;
      case 3: // open parenthesis
        // a parenthesis that opens a command begins the next command
        if (haveCommand && tokens.lookAhead(1).getType() == 14) {
          done = true;
          break;
        }
        tokens.getNextToken();
        // A parenthesized group is parsed recursively as a reporter and enters this expression as
        // a single finished element.
        expression.addElement(parseExpression(tokens,true,token));
        break;
      case 4: // close parenthesis
        // A close parenthesis is legal only when this call was started by an open one; it is
        // consumed and recorded so the result span can end on it.
        Compiler.cAssert( openParen != null, "Unmatched close parenthesis", token);
        tokens.getNextToken();
        done = true;
        closeParen = token;
        break;
      case 2: // end of input
        // End of input is not consumed, so outer loops see it too; it is an error only when a
        // parenthesis is still open.
        Compiler.cAssert(openParen==null, "Unmatched open parenthesis", openParen);
        done = true;
        break;
      case 6: // close bracket
        // A close bracket ends the contents of a block and is left for parseBlock to consume; an
        // unclosed parenthesis inside the block is reported first.
        Compiler.cAssert(openParen==null, "Unmatched open parenthesis", openParen);
        done = true;
        break;
      default:
        // Any other token type, such as a keyword or identifier, cannot appear in an expression.
        throw new CompilerError("This doesn't make sense here", token);
      }
    }
  
    // Marking the first element as parenthesized lets chewArgs ask the syntax for a variable
    // number of right inputs, sized to whatever follows it inside the parentheses.
    if (openParen != null && expression.size() > 0)
      ((ExpressionElement) expression.elementAt(0)).inParens = true;
    // Precedence levels run from 20 down to 0, so tighter-binding instructions take their
    // neighbours before looser ones; after each fold the vector has shrunk, so the scan restarts.
    for(int precedence=20; precedence >= 0; precedence--) {
      for(int pos=0; pos < expression.size(); pos++) {
        ExpressionElement currentElem =
          (ExpressionElement) expression.elementAt(pos);
        if (currentElem.element instanceof Instruction) {
          Instruction inst = (Instruction)currentElem.element;
          if (inst.getSyntax().precedence()==precedence) {
            expression = chewArgs(expression,currentElem);
            pos = 0;
          }
        }
      }
    }
    // A correct expression folds down to exactly one element; anything left over means extra
    // inputs or a missing operator, reported at the second element.
    if (expression.size() > 1) {
      Compiler.cAssert( openParen == null,"Expected closing parenthesis", (ExpressionElement)expression.elementAt(1) );
      throw new CompilerError((isReporter)?"Expected closing bracket":"Expected command",(ExpressionElement) expression.elementAt(1));
    }
    // Zero elements happens, for example, with "()" or with a stray token that ends the loop at
    // once.
    Compiler.cAssert( (expression.size() > 0),"Expected reporter here", token);
    ExpressionElement result = (ExpressionElement) expression.elementAt(0);
    // Worked example: openParen at 10 and the result at 11 with length 5 gives length 6 and
    // position 10; a close parenthesis at 17 then makes length 17 + 1 - 10 = 8.
    if (openParen != null) {
      result.length += result.position - openParen.pos;
      result.position = openParen.pos;
    }
    if (closeParen != null)
      result.length = closeParen.pos + 1 - result.position;

    return result;
  }

  /**
   * Folds the neighbours of elt into its argument list and puts back one tree element in elt's
   * place. The input count comes from the instruction's syntax: left inputs are taken nearest
   * first, right inputs left to right. Each argument is type-checked and, when it is a delayed
   * bracket, parsed according to the expected type. Returns the updated expression vector, which
   * callers must use from then on because recursive calls may return a different vector.
   */
  private static final  Vector chewArgs(Vector expression, ExpressionElement elt)
   throws CompilerError {
    Instruction inst = (Instruction) elt.element; 

    
    // first order it so that the arguments come first and then
    // the constructed command
    Vector args = new Vector();


    /// first put on the left hand side
    ExpressionElement firstArgToSet = null;
    // Walking left[] backwards matches the nearest left neighbour to the last left input, and
    // insertElementAt(…, 0) then restores source order in args.
    int left[] = inst.getSyntax().left();
    for(int i = left.length - 1; i >= 0; i--) {
      // elt's index is looked up again each pass because removals and recursive chewing shift the
      // vector.
      int eltpos = expression.indexOf(elt);
  
      Compiler.cAssert( (eltpos-1 >= 0 && eltpos-1 < expression.size()),"missing input on the left",elt);
      ExpressionElement argelt = (ExpressionElement) expression.elementAt(eltpos-1);
      // A bare instruction on the left must first be folded itself, and it may not take right
      // inputs, since elt would then be both its input and its consumer.
      if (argelt.element instanceof Instruction) {
        Instruction arginst = (Instruction) argelt.element;
        Compiler.cAssert( (arginst.getSyntax().right().length==0), "Expression Syntax Error", argelt);
        expression = chewArgs(expression, argelt);
        eltpos = expression.indexOf(elt);
        argelt = (ExpressionElement) expression.elementAt(eltpos-1);
      }
      // now move argelt into args
      if (argelt.element instanceof Object[] ||
          argelt.element instanceof TokenVector) {
        Compiler.cAssert( Syntax.typesAreCompatible(left[i],argelt.type),
                   "For "+
                   (left.length>1?Utils.firstSecondThirdEtc(i+1)+" ":"")+
                   "input on the left of \""+
                   inst.displayName()+"\", expected "+
                   Syntax.aTypeName(left[i])+", but got "+
                   Syntax.aTypeName(argelt.type)+" instead", argelt);
        // For a patch-variable-reference input, the argument's instruction is swapped for the
        // reference form its iReferencable provides, so the instruction receives the variable
        // rather than its value.
        if (left[i] == 1024) { // patch variable reference
          Compiler.cAssert( ((Object[])argelt.element)[0] instanceof iReferencable,
                     "Expected a patch variable here", argelt);
          ((Object[])argelt.element)[0] = ((iReferencable)((Object[])argelt.element)[0]).makeReference();
        }
        // A delayed bracket becomes a constant list when the expected type accepts list constants
        // (16, the type parseConstant gives lists); otherwise it is parsed as a block and checked
        // again against the block type it actually produced.
        if (argelt.type == 30736) { // delayed block
          if (Syntax.typesAreCompatible(left[i],16)) {
            argelt = parseConstant( (TokenVector) argelt.element);
          }
          else {
            argelt = parseBlock( (TokenVector) argelt.element);
            Compiler.cAssert( Syntax.typesAreCompatible(left[i],argelt.type),
                       "For "+
                       (left.length>1?Utils.firstSecondThirdEtc(i+1)+" ":"")+
                       "input on the left of \""+
                       inst.displayName()+"\", expected "+
                       Syntax.aTypeName(left[i])+", but got "+
                       Syntax.aTypeName(argelt.type)+" instead", argelt);
          }
        }
        args.insertElementAt(argelt.element,0);  // put at the front of args
        // Worked example: elt at 20 with length 1 and an argument at 15 gives length 1 + 5 = 6
        // starting at 15, so error markers cover the whole folded span.
        elt.length += elt.position - argelt.position;
        elt.position = argelt.position;

        // remove it from the expression
        expression.removeElementAt(eltpos-1);
      }
    }
  
    // then on the right hand side
    int right[] = elt.inParens
      ? inst.getSyntax().right(expression.size() - expression.indexOf(elt) - 1)
      : inst.getSyntax().right();
    for(int i = 0; i < right.length; i++) {
      // note: eltpos might have changed from one loop iteration
      // to the next, since i'm both taking care of the arguments
      // to the right, and removing them, so I must get this each time
      // through the loop rather than once before it

      int eltpos = expression.indexOf(elt);

  
      Compiler.cAssert( (eltpos+1 < expression.size()), "missing input on the right",elt);
      ExpressionElement argelt = (ExpressionElement) 
        expression.elementAt(eltpos+1);
      // For set, the first right argument is remembered so chewSet can point its error at the
      // variable the user wrote.
      if (i==0 && inst instanceof _setvariable)
        firstArgToSet = argelt;
      if (argelt.element instanceof Instruction) {
        Instruction arginst = (Instruction) argelt.element;
        // A right-hand instruction that wants a left input would try to take elt, so it is
        // rejected before being folded.
        Compiler.cAssert( (arginst.getSyntax().left().length==0), "Expression Syntax Error", argelt);
        expression = chewArgs(expression, argelt);
        eltpos = expression.indexOf(elt);
        argelt = (ExpressionElement) expression.elementAt(eltpos+1);
      }
      // now move argelt into args
      if (argelt.element instanceof Object[] ||
          argelt.element instanceof TokenVector) {
        Compiler.cAssert( Syntax.typesAreCompatible(right[i],argelt.type),
                   "For "+
                   (right.length>1?Utils.firstSecondThirdEtc(i+1)+" ":"")+
                   "input to \""+
                   inst.displayName()+"\", expected "+
                   Syntax.aTypeName(right[i])+", but got "+
                   Syntax.aTypeName(argelt.type)+" instead", argelt);
        if (right[i] == 1024) { // patch variable reference
          Compiler.cAssert( ((Object[])argelt.element)[0] instanceof iReferencable,
                     "Expected a patch variable here", argelt);
          ((Object[])argelt.element)[0] = ((iReferencable)((Object[])argelt.element)[0]).makeReference();
        }
        if (argelt.type == 30736) { // delayed block
          if (Syntax.typesAreCompatible(right[i],16)) {
            argelt = parseConstant( (TokenVector) argelt.element);
          }
          else {
            argelt = parseBlock( (TokenVector) argelt.element);
            Compiler.cAssert( Syntax.typesAreCompatible(right[i],argelt.type),
                       "For "+
                       (right.length>1?Utils.firstSecondThirdEtc(i+1)+" ":"")+
                       "input to \""+
                       inst.displayName()+"\", expected "+
                       Syntax.aTypeName(right[i])+", but got "+
                       Syntax.aTypeName(argelt.type)+" instead", argelt);
          }
        }

        args.addElement(argelt.element);  // put on the end of the args array
        // The span now runs from elt's start to the end of this argument; for example, elt at 15
        // and an argument at 22 of length 3 gives length 10.
        elt.length = argelt.position+argelt.length - elt.position;
      
        // remove it from the expression
        expression.removeElementAt(eltpos+1);
      }
    }
    
    // set is replaced by the variable's own setter only after both inputs are gathered, because
    // the setter's argument layout depends on the variable.
    if (inst instanceof _setvariable)
      inst = chewSet(firstArgToSet,inst,args);
 
    int eltpos = expression.indexOf(elt);
    Object[] tree = new Object[2];
    Object[] argtree = new Object[args.size()];
    args.copyInto(argtree);
    tree[0] = inst;
    tree[1] = argtree;
    ExpressionElement ret = new ExpressionElement
      (tree, inst.getSyntax().ret(), elt.position, elt.length);
    // Removing elt and inserting the tree at the same index keeps the surrounding elements in
    // place for the precedence scan that continues.
    expression.removeElementAt(eltpos);
    expression.insertElementAt(ret,eltpos); // put the subcommand back in

    return expression;
  }

  // if the user chewed "SET var 1 ...",
  // the arguments will look like this:
  //   args[0] = tree for "var" (Object[] whose first elt is the variable)
  //   args[1] = the new value
  // the instruction is replaced by the variable's setter, and the
  // arguments by the variable's own argument (if it takes one)
  // followed by the new value
  private static final  Instruction chewSet(ExpressionElement firstArgToSet,Instruction inst,Vector args) throws CompilerError {
    // The first argument must already be a folded tree; its instruction must implement iSettable,
    // otherwise the user tried to set something that is not a variable.
    Object[] variableTree = (Object[]) args.elementAt(0);
    Compiler.cAssert( variableTree[0] instanceof iSettable,"this isn't something you can use \"set\" on",firstArgToSet);
    iSettable settable = (iSettable)variableTree[0];
    // For a variable that takes an argument, args become [that argument, new value]; otherwise the
    // variable tree is simply dropped, leaving [new value].
    if (settable.takesArg()) {
      Object[] variableArgs = (Object[]) variableTree[1];
      Object setArg = args.elementAt(1);
      args.removeAllElements();
      args.addElement(variableArgs[0]);
      args.addElement(setArg);
    }
    else {
      args.removeElementAt(0);
    }
    inst = settable.makeSetter();

    return inst;
  }

  /**
   * Parses a "[ ... ]" block from a delayed token vector. The first item decides the kind: a
   * command makes a command block of any number of commands, and anything else makes a reporter
   * block that must hold exactly one expression. Returns the block array tagged with a type code
   * derived from that expression.
   */
  private static final  ExpressionElement parseBlock(TokenVector tokens) throws CompilerError {
    Vector commands = new Vector();
    boolean haveBracket = false;
    boolean done = false;
    int blocktype;
    int pos = 0;
    int length = 0;
    int openBracketPos = 0;
    boolean isCommandBlock = true;
    // Starts true after the open bracket so the first item can fix isCommandBlock; an empty block
    // keeps the default true and is typed as a command block.
    boolean onFirstItem = false;

    ExpressionElement expression = null;
  
    while(!done) {
      Token token = tokens.lookAhead();
      int type = token.getType();
      length += token.getName().length();
      if (!haveBracket) {
        Compiler.cAssert( (type==5), "Expected start of block",token);
        haveBracket = true;
        pos = token.getPosition();
        openBracketPos = pos;
        tokens.getNextToken();
        onFirstItem = true;
        continue;
      }
      switch(type) {
      case 6: // close bracket
        tokens.getNextToken();
        // The final length runs from the open bracket through the close bracket, replacing the
        // running sum; for example, brackets at 4 and 12 give 12 + 1 - 4 = 9.
        length = token.pos + 1 - pos;
        done = true;
        break;
      case 14: // command
        if (onFirstItem)
          isCommandBlock = true;
        onFirstItem = false;
        Compiler.cAssert( isCommandBlock, "Commands not allowed here", token);
        commands.addElement(parseExpression(tokens,false,null).element);
        break;
      case 2: // end of input
        // Reached only when the delayed tokens hold no matching close bracket; the error points at
        // the open bracket.
        throw new CompilerError("No closing bracket for this open bracket",openBracketPos,1);
      default:
        if (onFirstItem)
          isCommandBlock = false;
        onFirstItem = false;
        Compiler.cAssert( !isCommandBlock, "Expected command",token);
        // A second reporter expression in one block is an error, which keeps reporter blocks to a
        // single result.
        Compiler.cAssert( (expression==null), "Expected end of block",token);
        expression = parseExpression(tokens,true,null);
        commands.addElement(expression.element);
        break;
      }
    }

    Object[] block = new Object[commands.size()];
    commands.copyInto(block);

    // a reporter block's type follows from the type of its expression
    if (isCommandBlock)
      blocktype = 2048;
    else if (expression.type==4)
      blocktype = 4096;
    else if (expression.type==3 ||
             expression.type==1 ||
             expression.type==2)
      blocktype = 8192;
    else if (Syntax.typesAreCompatible(expression.type,4) ||
             Syntax.typesAreCompatible(expression.type,3))
      blocktype = 28672;
    else
      blocktype = 16384;
  
    return new ExpressionElement(block,blocktype,pos,length);
  
  }
  
  /**
   * Copies the tokens of one bracketed group, nested brackets included, into its own TokenVector
   * without parsing them, and returns it tagged with type 30736 so chewArgs knows to resolve it
   * later.
   */
  private static final  ExpressionElement delayBlock(TokenVector tokens) throws CompilerError {
    TokenVector delayedTokens = new TokenVector();
    int bracketNestingDepth = 0;
    int pos = -1;
    Token firstOpenBracket = tokens.lookAhead();
    int length=0;
  
    // The do-while always takes the first open bracket, raising depth to 1; the loop stops right
    // after the close bracket that brings depth back to 0.
    do {
      Token token = tokens.lookAhead();
      // Running out of tokens before the matching close bracket reports the error at the group's
      // first open bracket.
      Compiler.cAssert( (token.getType() != 2), "No close bracket for this open bracket", firstOpenBracket);
      if (pos == -1) 
        pos = token.getPosition();
      // Length is recomputed from each token, so it ends at the last token's end; for example, "["
      // at 5 and "]" at 9 give 9 + 1 - 5 = 5.
      length = token.pos + token.getName().length() - pos;

      switch(token.getType()) {
      case 5: // open bracket
        bracketNestingDepth++;
        break;
      case 6: // close bracket
        bracketNestingDepth--;
        break;
      default:
        break;
      }
      delayedTokens.addToken(token);
      tokens.getNextToken();
    } while (bracketNestingDepth > 0);
    return new ExpressionElement(delayedTokens,
                                 30736,
                                 pos,
                                 length);
  }
  
  /**
   * Reads a literal list into a LogoList, recursing for nested lists. Plain values are stored as
   * the token's own value object. Agents, given with or without a leading parenthesis, are allowed
   * only when importing. An agentset in braces goes to parseConstantAgentSet, which rejects any
   * member unless importing.
   */
  private static final  LogoList parseConstantList(TokenVector tokens, boolean importing, World world) throws CompilerError {
  
    LogoList list = new LogoList();
    boolean haveOpenBracket = false;
    boolean done = false;
    int pos = 0;
    int length = 0;
    int openBracketPos = 0;
  
    while(!done) {
      Token token = tokens.lookAhead();
      length += token.getName().length();
      if (!haveOpenBracket) {
        Compiler.cAssert( (token.getType()==5), "Expected open bracket", token);
        pos = token.getPosition();
        openBracketPos = pos;
        tokens.getNextToken();
        haveOpenBracket = true;
        continue;
      }
      switch(token.getType()) {
      case 6: // close bracket
        tokens.getNextToken();
        done = true;
        break;
      case 10: // integer
        tokens.getNextToken();
        list.addElement((Integer)token.getValue());
        break;
      // The parenthesis is consumed here, and parseConstantAgent always reads a closing
      // parenthesis after the agent, whichever case led to it.
      case 3: // open parenthesis before a constant agent
        tokens.getNextToken();
        // fall through
      case 15: // constant agent
        Compiler.cAssert( importing, "You can't put this inside a constant list", token);
        list.addElement(parseConstantAgent(tokens,importing,world));
        break;
      case 7: // open brace
        list.addElement(parseConstantAgentSet(tokens,importing,world));
        break;
      case 9: // float
        tokens.getNextToken();
        list.addElement((Double)token.getValue());
        break;
      case 11: // boolean
        tokens.getNextToken();
        list.addElement((Boolean)token.getValue());
        break;
      case 12: // string
        tokens.getNextToken();
        list.addElement((String)token.getValue());
        break;
      case 5: // nested list
        list.addElement(parseConstantList(tokens,importing,world));
        break;
      case 17: // nobody
        tokens.getNextToken();
        list.addElement((Nobody)token.getValue());
        break;
      case 2: // end of input
        // End of input inside a list is reported at the list's opening bracket rather than at the
        // end.
        throw new CompilerError("No closing bracket for this open bracket",openBracketPos,1);
      default:
        throw new CompilerError("You can't put this inside a constant list",token);
      }
    }
    return list;
  }

  /**
   * Scalar literal tokens already carry their decoded value, so no conversion is done.
   */
  private static final  Object getConstantValue(Token token) {
    return token.getValue();
  }

  /**
   * Reads one constant and returns a plain value (boolean, number, string, nobody, LogoList,
   * AgentSet or agent) rather than a tree. A leading parenthesis is skipped by recursing, and
   * single agents require importing.
   */
  public static Object getConstantValue(TokenVector tokens, boolean importing, World world) throws CompilerError {
    Token token = tokens.lookAhead();
    Object result;
    int type = token.getType();
    switch(type) {
    case 3: // open parenthesis: skip it
      tokens.getNextToken();
      result = getConstantValue(tokens,importing,world);
      break;
    case 7:
      result = parseConstantAgentSet(tokens,importing,world);
      break;
    case 5:
      result = parseConstantList(tokens,importing,world);
      break;
    case 15:
      Compiler.cAssert( importing,"Expected integer, float, string or boolean", token);
      result = parseConstantAgent(tokens,importing,world);
      break;
    case 9:
    case 10:
    case 11:
    case 12:
    case 17:
      tokens.getNextToken();
      result = getConstantValue(token);
      break;
    default:
      throw new CompilerError("Expected constant", token);
    }
    return result;
  }

  /**
   * Wraps one literal into a tree of the same shape as an instruction tree, [value, no arguments],
   * typed so chewArgs can check it. For agentsets the first slot holds the AgentSet itself rather
   * than a constant instruction. importing is false here, so agentset literals in code can only be
   * empty.
   */
  private static final  ExpressionElement parseConstant(TokenVector tokens) throws CompilerError {  
    Vector statement = new Vector();
  
    int type;
    Token token = tokens.lookAhead();
    switch(token.getType()) {
    case 7: // agentset
      statement.addElement(parseConstantAgentSet(tokens,false,null));
      type = 96;
      break;
    case 5: // list
      statement.addElement(new _constlist(parseConstantList(tokens,false,null)));
      type = 16;
      break;
    case 9: // float
      tokens.getNextToken();
      statement.addElement(new _constfloat((Double)token.getValue()));
      type = 2;
      break;
    case 11: // boolean
      tokens.getNextToken();
      statement.addElement(new _constboolean((Boolean)token.getValue()));
      type = 4;
      break;
    case 12: // string
      tokens.getNextToken();
      statement.addElement(new _conststring((String)token.getValue()));
      type = 8;
      break;
    case 10: // integer
      tokens.getNextToken();
      statement.addElement(new _constinteger((Integer)token.getValue()));
      type = 1;
      break;
    case 17: // nobody
      tokens.getNextToken();
      statement.addElement(new _nobody());
      type = 128;
      break; 
    default:
      throw new CompilerError("Expected constant", token);
    }
    // The empty argument array gives constants the same [instruction, args] layout as every folded
    // tree.
    statement.addElement(new Object[0]); // constants take no arguments
  
    Object[] block = new Object[statement.size()];
    statement.copyInto(block);
    ExpressionElement elt;
    elt = new ExpressionElement(block, type, token.getPosition(), token.getName().length());
  
  
    return elt;
  }


  /// Parse up the procedures to get the positions of TO and END
  public static Hashtable parseProcedurePositions(String source) {
    // Returns procedure name to Vector [name, TO position, name position, END position]. Tokenizer
    // errors go to a private box and are ignored, and a repeated name overwrites the earlier
    // entry.
    Hashtable procsTable = new Hashtable();
    CompilerErrorBox errorBox = new CompilerErrorBox();
    TokenVector tokens = Tokenizer.tokenize(source,errorBox);
    Token token = tokens.getNextToken();
    Keyword keyword;
    while(token.getType() != 2) {
      if (token.getType()==16) { // keyword
        keyword = (Keyword) token.getValue();
        if (keyword.getType().equals("TO") ||
	    keyword.getType().equals("TO-REPORT")) {
          int toPos = token.getPosition();
          Token nameToken = tokens.lookAhead();
  
          // A TO with no identifier after it is skipped and no entry is made.
          if (nameToken.getType()==13) { // identifier
            String name = (String) nameToken.getValue();
  	    int namePos = nameToken.getPosition();
  	    int endPos;
  	    // The first getNextToken consumes the name; keyword still holds TO at that point, so the
  	    // scan continues until an END keyword or end of input, whose position then becomes endPos.
  	    do {
              token = tokens.getNextToken();
              if (token.getType()==2)
                break;
              if (token.getType()==16)              
                keyword = (Keyword) token.getValue();
            } while (!keyword.getType().equals("END"));
  	    endPos = token.getPosition();
  	    Vector index = new Vector();
  	    index.addElement(name);
  	    index.addElement(new Integer(toPos));
  	    index.addElement(new Integer(namePos));
  	    index.addElement(new Integer(endPos));
            procsTable.put(name,index);
  	  }
        }
      }
      token = tokens.getNextToken();
    }
    return procsTable;
  }

  /**
   * Reads "{type ...}" into an AgentSet. The type word comes as a string or as the turtles or
   * patches reporter, and every type other than OBSERVER or TURTLES is read as patches. The first
   * element's token type fixes the element kind for the whole set. Members are allowed only when
   * importing, since they are looked up in world.
   */
  private static final  AgentSet parseConstantAgentSet(TokenVector tokens, boolean importing, World world)
    throws CompilerError {
    Token token = tokens.lookAhead();
    Compiler.cAssert( (token.getType()==7), "Expected open brace", token);
    tokens.getNextToken();
    token = tokens.lookAhead();
    Object agentsetType = token.getValue();
    String agentsetTypeString = "";
    if (agentsetType instanceof String) {
      tokens.getNextToken();
      agentsetTypeString = (String) agentsetType;
    }
    else if (agentsetType instanceof _turtles) {
      tokens.getNextToken();
      agentsetTypeString = "TURTLES";
    }
    else if (agentsetType instanceof _patches) {
      tokens.getNextToken();
      agentsetTypeString = "PATCHES";
    }
    else {
      throw new CompilerError(agentsetType.toString()+
                                " is not an agentset",
                              token);
    }
    token = tokens.lookAhead();
    int agentsetEltType = token.getType();

    // The observer set must be empty between the braces and holds world's observer. It uses world,
    // which is given only when importing.
    if (agentsetTypeString.equalsIgnoreCase("OBSERVER")) {
      Compiler.cAssert( importing, "Can only have constant agents if importing", token);
      Compiler.cAssert( (agentsetEltType == 8), "Expected close brace", token);
      tokens.getNextToken();
      AgentSet agentset = new AgentSet(Observer.class,
                                       1,
                                       false);
      agentset.add(world.observer());
      return agentset;
    }
    // Turtle sets accept integer who numbers; patch sets accept bracketed lists; an immediate
    // close brace, type 8, gives an empty set in either case.
    boolean intOrCloseBrace =
      (agentsetEltType == 10 ||
       agentsetEltType == 8);
    
    boolean openBracketOrCloseBrace = (agentsetEltType == 5 ||
                                       agentsetEltType == 8);
    AgentSet agentset;
    if (agentsetTypeString.equalsIgnoreCase("TURTLES")) {
      Compiler.cAssert( intOrCloseBrace,
                 "Turtle agentsets are given by a set of turtles' who's (integers)",token);
      agentset = new AgentSet(Turtle.class,
                              1,
                              false);
    }
    else {
      Compiler.cAssert( openBracketOrCloseBrace,
                 "Patch agentsets are given by a set of 2 element integer lists containing a patch's pxcor and pycor",token);
      agentset = new AgentSet(Patch.class,
                              1,
                              false);          
    }
    
    
    while(token.getType() != 8) {
      // Every element must have the same token type as the first, so integers and lists cannot be
      // mixed.
      Compiler.cAssert( (token.getType() == agentsetEltType),
               "Cannot have different types of agents in an agentset", token);
      Compiler.cAssert( importing, "Can only have constant agents if importing", token);
      Object val = getConstantValue(tokens,importing,world);
      if (agentsetEltType == 5) {
        LogoList listVal = (LogoList) val;
        // Each patch element must be exactly two integers, for example [3 -2], which become the
        // coordinates passed to world.getPatchAt.
        Compiler.cAssert( ( listVal.size()==2)&&
                 ( listVal.elementAt(0) instanceof Integer)&&
                   (listVal.elementAt(1) instanceof Integer),
                   "Patch agentsets are given by a set of 2 element integer lists containing a patch's pxcor and pycor",
                     token);
        agentset.add(world.getPatchAt
                     (((Integer)listVal.elementAt(0)).doubleValue(),
                      ((Integer)listVal.elementAt(1)).doubleValue()));        
      }
      else {
        Compiler.cAssert( val instanceof Integer,
                   "Turtle agentsets are given by a set of turtles' who's (integers)",token);
        // world.getOrCreateTurtle is given the who number, so importing a set can introduce
        // turtles that did not exist yet.
        agentset.add(world.getOrCreateTurtle((Integer)val));
      }
      token = tokens.lookAhead();
    }
    // Consumes the close brace, leaving the cursor on the token after the set.
    tokens.getNextToken();
    return agentset;
  }


  /**
   * Reads a single agent after its reporter token: a patch from two numeric coordinates or a
   * turtle from an integer who, each followed by a required closing parenthesis. Lookup goes
   * through world, so this works only when importing.
   */
  private static final  Object parseConstantAgent(TokenVector tokens, boolean importing, World world)
    throws CompilerError {
    // constant agents are only allowed when importing, where a world is given
    Token token = tokens.lookAhead();
    Compiler.cAssert( importing, "Can only have constant agents if importing", token);
    Object agentType = token.getValue();
    if (agentType instanceof _patch) {
      tokens.getNextToken();
      token = tokens.lookAhead();
      Number pxcor = setPcor(token,tokens,importing,world);
      token = tokens.lookAhead();
      Number pycor = setPcor(token,tokens,importing,world);

      Patch patch = world.getPatchAt(pxcor.doubleValue(), pycor.doubleValue());
      getClosingParen(tokens);
      return patch;

    }
    else if (agentType instanceof _turtle) {
      tokens.getNextToken();
      token = tokens.lookAhead();
      // Only an integer token is accepted as a who number; the ClassCastException handler maps a
      // non-Integer value to the same message.
      if (token.getType() == 10) {
        Object idObj = getConstantValue(tokens,importing,world);
        try {
          Turtle turtle = world.getOrCreateTurtle((Integer)idObj);
          getClosingParen(tokens);
          return turtle;
        }
        catch(ClassCastException ex) {
          throw new CompilerError("a turtle's who must be an integer",token);
        }
      }
      else {
        throw new CompilerError("a turtle's who must be an integer",token);
      }
    }
    else {
      throw new CompilerError("Not an agent", token);
    }

  }

  /**
   * Accepts a float or integer token and returns it as a Number; the coordinate is converted to
   * double by the caller.
   */
  private static final  Number setPcor(Token token, TokenVector tokens,
                                     boolean importing,World world) throws CompilerError {
    Compiler.cAssert( ( (token.getType() == 9 ) ||
                (token.getType() == 10)),"pxcor and pycor must be floats", token);
    Object pcorObj = getConstantValue(tokens,importing,world);
    Compiler.cAssert( pcorObj instanceof Number,"pxcor and pycor must be floats", token);
    return (Number) pcorObj;
  }

  /**
   * Consumes the next token unconditionally and fails unless it is a close parenthesis, type 4.
   */
  private static final  void getClosingParen(TokenVector tokens) throws CompilerError {
    Token token = tokens.getNextToken();
    Compiler.cAssert( (token.getType() == 4),"Expected closing parenthesis",token);
  }
}
