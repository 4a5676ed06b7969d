/*
 * Compiles small models into an Engine and checks the language through them: control flow,
 * arithmetic, reporter procedures, lists, statistics, patch geometry, hatching, agent-class
 * checks, breeds, errors, concurrent jobs and world export and import. The Engine here records
 * each runtime error as text instead of showing it, so a test reads runtimeError after a reporter
 * gives null. load installs a compiled model on a 5 by 5 world. run, report and call then evaluate
 * code as the observer, and firstArgClass inspects the compiled instructions to check which
 * optimized primitive the compiler picked.
 */
package nLogo.nvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import nLogo.agent.Model;
import nLogo.agent.Observer;
import nLogo.agent.Turtle;
import nLogo.command.Instruction;
import nLogo.command.Procedure;
import nLogo.compiler.Compiler;
import nLogo.compiler.CompilerError;
import nLogo.compiler.CompilerErrorBox;
import nLogo.window.Engine;

import org.junit.Before;
import org.junit.Test;

public class LanguageTest {
  Engine engine;
  Model model;
  /**
   * Holds only the latest runtime error, so each check reads the error of the call just before it.
   */
  String runtimeError;

  @Before
  public void setUp() {
    engine = new Engine() {
        public void runtimeError(Object owner, Context context, Instruction instruction,
                                 Exception ex) {
          // Gives text such as "FIRST: list is empty (observer)": the primitive's display name,
          // the message, and the agent in parentheses.
          runtimeError = instruction.displayName() + ": " + ex.getMessage() + " ("
            + context.agent + ")";
        }
      };
  }

  // compiles the model and installs it as the procedures window does
  void load(String source) {
    Compiler compiler = new Compiler(new CompilerErrorBox());
    Vector interfaceGlobals = new Vector();
    // speed is passed as a global defined by the interface, so models may use it without declaring
    // it.
    interfaceGlobals.addElement("speed");
    model = compiler.compileModel(source, interfaceGlobals, null);
    // A model with any compiler error fails the test here, before it is installed.
    assertEquals(0, compiler.errorBox.getErrorCount());
    model.init(engine);
    engine.world.model(model);
    engine.world.realloc();
    engine.world.oldModel(model);
    // createPatches(2, 2) gives pxcor and pycor from -2 to 2, a 5 by 5 grid of 25 patches, as
    // agentsetsPatchAtAndNeighbors counts.
    engine.world.createPatches(2, 2);
  }

  void run(String commands) throws CompilerError {
    engine.evaluator.evaluateCommands(commands, Observer.class, true);
  }

  Object report(String reporter) throws CompilerError {
    return engine.evaluator.evaluateReporter(reporter, engine.world.observer());
  }

  // runs a TO-REPORT procedure as a job of its own, as the job manager runs one
  Object call(String procedure) {
    // Procedures are keyed by their upper-case names, so callers pass "A" or "COUNT-ONE". The job
    // runs on the job manager, and this call waits for its result.
    Procedure p = (Procedure) model.procedures.get(procedure);
    return engine.jobManager.addReporterJobAndWait(new Job(null, engine.world.observers(), p, 0));
  }

  // the class of the first input of the first instruction of a procedure
  String firstArgClass(String procedure) {
    Procedure p = (Procedure) model.procedures.get(procedure);
    // Relies on the instruction's toString naming its primitive and constant inputs, e.g.
    // _constinteger(5) once 7 - 2 is folded at compile time.
    return p.code[0].args[0].toString();
  }

  @Test
  public void controlFlowAndForeach() throws CompilerError {
    load("globals [total n] to go set total 0 "
         + "foreach [1 2 3] [ if ? > 1 [ set total total + ? ] ] "
         + "ifelse total > 4 [ set n 1 ] [ set n 2 ] end");
    // Only 2 and 3 pass ? > 1, so total is 5 and n is 1. With two lists, ?1 and ?2 pair the items:
    // 1*3 + 2*4 = 11.
    run("go");
    assertEquals(new Integer(5), report("total"));
    assertEquals(new Integer(1), report("n"));
    run("set total 0 (foreach [1 2] [3 4] [ set total total + ?1 * ?2 ])");
    assertEquals(new Integer(11), report("total"));
  }

  @Test
  public void arithmeticAndComparison() throws CompilerError {
    load("globals [x] to-report a report x - 1 end to-report b report x > 3 end "
         + "to-report c report 7 - 2 end to-report d report 2.5 - x end");
    run("set x 4");
    // With x at 4, A gives 3 and its x - 1 compiles to an integer minus. D mixes in a double and
    // gives -1.5 as a Double.
    assertEquals(new Integer(3), call("A"));
    assertEquals("_minusint(1,false)", firstArgClass("A"));
    assertEquals(Boolean.TRUE, call("B"));
    assertTrue(firstArgClass("B").startsWith("_greaterthanint"));
    assertEquals("_constinteger(5)", firstArgClass("C"));
    assertEquals(new Double(-1.5), call("D"));
    // -7 mod 3 is 2, not -1: the result takes the divisor's sign. Likewise, int -2.7 truncates
    // toward zero, to -2.
    assertEquals(new Integer(2), report("-7 mod 3"));
    assertEquals(new Double(6.0), report("x * 1.5"));
    assertEquals(new Integer(-2), report("int -2.7"));
    assertEquals(Boolean.TRUE, report("not (x >= 5) or x != 4"));
    assertEquals(Boolean.TRUE, report("\"b\" > \"a\""));
    assertEquals("x = 4", report("\"x = \" + x"));
    // an integer product past the int range is a number, not a wrapped int
    assertEquals(new Double(1.0E10), report("100000 * 100000"));
  }

  @Test
  public void reporterProceduresAreCalledWhereTheCodeNamesThem() throws CompilerError {
    load("globals [g] to-report double [x] report x * 2 end "
         + "to-report fact [n] ifelse n > 1 [ report n * fact (n - 1) ] [ report 1 ] end "
         + "to-report none end to go set g double 21 end");
    run("go");
    // double 21 is 42. fact 5 is 120, so double fact 5 is 240.
    assertEquals(new Integer(42), report("g"));
    assertEquals(new Integer(240), report("double fact 5"));
    // none has no REPORT, so the call fails, the reporter gives null, and the error names the
    // procedure.
    assertNull(report("none"));
    assertEquals("NONE: NONE reached END without REPORT (observer)", runtimeError);
  }

  @Test
  public void listsAndStrings() throws CompilerError {
    load("");
    assertEquals("[0 1 2]", nLogo.agent.Dump.logoObject(report("fput 0 [1 2]")));
    assertEquals(new Integer(1), report("first [1 2]"));
    assertEquals("[3 4]", nLogo.agent.Dump.logoObject(report("filter [? > 2] [1 3 4]")));
    assertEquals(Boolean.TRUE, report("member? [2] [1 [2]]"));
    assertEquals(Boolean.TRUE, report("member? \"ell\" \"hello\""));
    assertEquals("h", report("first \"hello\""));
  }

  @Test
  public void statistics() throws Exception {
    // Index 5 is taken to be food, the patches-own variable, here and in globalsAndSet.
    load("patches-own [food] to-report m report mean values-from patches [food] end");
    assertEquals(new Double(2.5), report("mean [1 2 3 4]"));
    assertEquals(new Integer(2), report("median [3 1 2]"));
    assertEquals(new Integer(1), report("min [3 1 2]"));
    assertEquals(1.0, ((Number) report("variance [1 2 3]")).doubleValue(), 1e-9);
    engine.world.getPatchAt(0, 0).setPatchVariable(5, new Integer(25));
    // 25 food on one of 25 patches gives a mean of 1.
    assertEquals(new Double(1), call("M"));
    assertTrue(firstArgClass("M").startsWith("_meanfrom"));
    // min of values-from, optimized, fails on no numbers as min of a list does
    assertEquals(new Double(0), report("min values-from patches [food]"));
    report("min values-from turtles [xcor]");
    assertEquals("MIN: can't find the minimum of a list with no numbers: [] (observer)",
                 runtimeError);
  }

  @Test
  public void agentsetsPatchAtAndNeighbors() throws CompilerError {
    load("patches-own [food] to-report east report patch-at 1 0 end "
         + "to-report any-turtles report count turtles > 0 end");
    // Food is the square of pxcor: 4, 1, 0, 1, 4 across each row.
    engine.evaluator.evaluateCommands("set food pxcor * pxcor", nLogo.agent.Patch.class, true);
    assertEquals(new Integer(25), report("count patches"));
    assertEquals(Boolean.FALSE, call("ANY-TURTLES"));
    assertTrue(firstArgClass("ANY-TURTLES").startsWith("_any"));
    engine.world.getOrCreateTurtle(0);
    assertEquals(Boolean.TRUE, call("ANY-TURTLES"));
    assertEquals(engine.world.getPatchAt(1, 0), call("EAST"));
    assertTrue(firstArgClass("EAST").startsWith("_patcheast"));
    // the world wraps: west of the left edge is the right edge
    assertEquals(engine.world.getPatchAt(2, 1),
                 engine.evaluator.evaluateReporter("patch-at -1 -1", engine.world.getPatchAt(-2, 2)));
    assertEquals(new Integer(6),
                 engine.evaluator.evaluateReporter("nsum food", engine.world.getPatchAt(0, 0)));
    assertEquals(new Integer(8),
                 engine.evaluator.evaluateReporter("count neighbors", engine.world.getPatchAt(0, 0)));
    // Radius 1 takes the patch and its four edge neighbors, 5. A 1.5 rectangle takes the 3 by 3
    // block, 9.
    assertEquals(new Integer(5), engine.evaluator.evaluateReporter("count patches in-radius 1",
                                                                  engine.world.getPatchAt(0, 0)));
    assertEquals(new Integer(1), report("count turtles-at 0 0"));
    assertEquals(new Integer(9), engine.evaluator.evaluateReporter("count patches in-rect 1.5 1.5",
                                                                  engine.world.getPatchAt(0, 0)));
    java.util.Hashtable picked = new java.util.Hashtable();
    // 50 draws from 25 patches: more than one distinct patch shows the pick is not fixed.
    for (int i = 0; i < 50; i++)
      picked.put(report("one-of patches"), "");
    assertTrue(picked.size() > 1);
  }

  @Test
  public void hatchAndTurtleVariables() throws CompilerError {
    load("turtles-own [energy]");
    Turtle parent = engine.world.getOrCreateTurtle(0);
    // Each child starts with the parent's energy 3 and adds its who, so turtle 2 ends with 5.
    engine.evaluator.evaluateCommands("set energy 3 hatch 2 [ set energy energy + who ]",
                                      Turtle.class, true);
    assertEquals(new Integer(3), report("count turtles"));
    assertEquals(new Integer(5), report("energy-of turtle 2"));
    // Each of the 3 turtles hatches one, making 6. The commands after the block run on the
    // hatching turtle, so the parent moves and hides.
    engine.evaluator.evaluateCommands("hatch 1 [] set xcor 1.5 hideturtle", Turtle.class, true);
    assertEquals(new Integer(6), report("count turtles"));
    assertEquals(1.5, parent.xcor(), 0.0);
    assertTrue(parent.hidden());
  }

  // the error of compiling the commands as the agents
  String compilerError(String commands, Class agentClass) {
    // The position is a character offset into commands: in "show 1 hatch 1 []", hatch starts at 7.
    try {
      engine.evaluator.evaluateCommands(commands, agentClass, true);
      return "compiled";
    }
    catch (CompilerError error) {
      return error.getDescription() + " at " + error.getPosition();
    }
  }

  @Test
  public void primitivesOfTheWrongAgentClassAreCompilerErrors() {
    load("");
    assertEquals("HATCH can't be run by the observer at 7",
                 compilerError("show 1 hatch 1 []", Observer.class));
    assertEquals("CA can't be run by turtles at 10",
                 compilerError("hatch 1 [ ca ]", Turtle.class));
    assertEquals("XCOR can't be run by patches at 27",
                 compilerError("show values-from patches [ xcor ]", Observer.class));
    // a procedure's agents are those that may run all its code
    Compiler compiler = new Compiler(new CompilerErrorBox());
    // go hatches, so it is for turtles, yet it calls step, whose ca the observer alone may run.
    // The error falls on STEP.
    compiler.compileModel("to go hatch 1 [] step end to step ca end", new Vector(), null);
    assertEquals("STEP can't be run by turtles",
                 compiler.errorBox.getError(0).getDescription());
  }

  @Test
  public void breedVariablesBelongToTheirBreed() throws Exception {
    load("breeds [wolves sheep] wolves-own [teeth] sheep-own [wool]");
    Turtle wolf = engine.world.getOrCreateTurtle(0);
    wolf.setTurtleVariable(Turtle.VAR_BREED, engine.world.getBreed("WOLVES"));
    Turtle sheep = engine.world.getOrCreateTurtle(1);
    sheep.setTurtleVariable(Turtle.VAR_BREED, engine.world.getBreed("SHEEP"));
    engine.evaluator.evaluateCommands("set teeth 32", wolf, true);
    engine.evaluator.evaluateCommands("set wool 5", sheep, true);
    assertEquals(new Integer(32), report("value-from turtle 0 [teeth]"));
    assertEquals(new Integer(5), report("value-from turtle 1 [wool]"));
    // Reading a wolves variable from a sheep gives null and a breed error naming both.
    assertNull(report("value-from turtle 1 [teeth]"));
    assertEquals("TEETH: TEETH belongs to the breed WOLVES, but (turtle 1) is not one of them "
                 + "((turtle 1))", runtimeError);
  }

  @Test
  public void runtimeErrorsNameThePrimitiveTheAgentAndTheValue() throws CompilerError {
    load("globals [g]");
    report("member? 1 \"abc\"");
    assertEquals("MEMBER?: expected a string here, but got a number 1 instead (observer)",
                 runtimeError);
    run("set g patch 0 0");
    report("value-from g [xcor]");
    // g is a patch, so xcor fails for it.
    assertEquals("XCOR: only turtles have turtle variables ((patch 0 0))", runtimeError);
    run("inspect turtle 0");
    // No turtles exist, so turtle 0 is nobody.
    assertEquals("INSPECT: expected an agent here, but got nobody instead (observer)",
                 runtimeError);
  }

  @Test
  public void globalsAndSet() throws CompilerError {
    load("globals [g] patches-own [food]");
    // speed is set to 2, so g is 2 * 3 = 6, and the interface global holds 2.
    run("set speed 2 set g speed * 3");
    assertEquals(new Integer(6), report("g"));
    assertEquals(new Integer(2), engine.world.getObserverVariableByName("speed"));
    engine.evaluator.evaluateCommands("set food g set pcolor 15", nLogo.agent.Patch.class, true);
    assertEquals(new Integer(6), engine.world.getPatchAt(1, 1).getPatchVariable(5));
    // pc() gives the color as a double, so 15 reads back as 15.0.
    assertEquals(15.0, engine.world.getPatchAt(0, 0).pc(), 0.0);
    try {
      run("set count turtles 1");
    }
    catch (CompilerError error) {
      assertEquals("this isn't something you can use \"set\" on", error.getDescription());
    }
  }

  @Test
  public void timerAndWait() throws CompilerError {
    load("");
    double before = ((Number) report("timer")).doubleValue();
    run("wait 0.3");
    // The check allows 0.01 s below the 0.3 s wait.
    assertTrue(((Number) report("timer")).doubleValue() - before >= 0.29);
  }

  @Test
  public void compilerErrorsGivePositions() {
    Compiler compiler = new Compiler(new CompilerErrorBox());
    compiler.compileModel("to go\n  show fput 1 2\nend", new Vector(), null);
    assertEquals(1, compiler.errorBox.getErrorCount());
    CompilerError error = compiler.errorBox.getError(0);
    assertEquals("For second input to \"FPUT\", expected a list, but got an integer instead",
                 error.getDescription());
    // 20 is the offset of the 2 in "to go\n  show fput 1 2": the newline counts as one character.
    assertEquals(20, error.getPosition());
    compiler.compileModel("to go\n  set y 1\nend", new Vector(), null);
    error = compiler.errorBox.getError(0);
    assertEquals("Nothing named Y has been defined", error.getDescription());
    // y sits at offset 12 after "to go\n  set ", and its length is 1.
    assertEquals(12, error.getPosition());
    assertEquals(1, error.getLength());
    compiler.compileModel("to go show 1", new Vector(), null);
    assertEquals("No END for this procedure", compiler.errorBox.getError(0).getDescription());
    compiler.compileModel("to go show count {turtles 1} end", new Vector(), null);
    assertEquals("Can only have constant agents if importing",
                 compiler.errorBox.getError(0).getDescription());
  }

  @Test
  public void runtimeErrorStopsTheJob() throws CompilerError {
    load("globals [g]");
    assertNull(report("first []"));
    assertEquals("FIRST: list is empty (observer)", runtimeError);
    run("set g 1 set g first [] set g 2");
    // The error at first [] stops the job, so g keeps 1 and set g 2 never runs.
    assertEquals(new Integer(1), report("g"));
  }

  @Test(timeout = 60000)
  public void jobsAddedWhileOthersFinishAllRun() throws Exception {
    // Four threads each add 2000 jobs at once, so a lost or skipped job leaves n short of 8000.
    load("globals [n] to count-one set n n + 1 end");
    final Procedure p = (Procedure) model.procedures.get("COUNT-ONE");
    Thread[] threads = new Thread[4];
    for (int i = 0; i < threads.length; i++) {
      threads[i] = new Thread() {
          public void run() {
            for (int j = 0; j < 2000; j++)
              engine.jobManager.addJob(new Job(null, engine.world.observers(), p, 0), true);
          }
        };
      threads[i].start();
    }
    for (int i = 0; i < threads.length; i++)
      threads[i].join();
    assertEquals(new Integer(8000), report("n"));
  }

  @Test
  public void exportWorldReadsBackWithImportWorld() throws Exception {
    load("globals [g] breeds [wolves] wolves-own [hunger] patches-own [food]");
    Turtle wolf = engine.world.getOrCreateTurtle(1);
    wolf.setTurtleVariable(Turtle.VAR_BREED, engine.world.getBreed("WOLVES"));
    engine.world.getOrCreateTurtle(0);
    // The index of HUNGER is looked up for this turtle, since breed variables depend on the
    // turtle's breed.
    wolf.setTurtleVariable(engine.world.indexOfVariable(wolf, "HUNGER"), "high");
    engine.evaluator.evaluateCommands("set food 7", nLogo.agent.Patch.class, true);
    run("set g [1 \"two\" true] set color-of turtle 0 45");
    File file = File.createTempFile("world", ".csv");
    // The temporary file is removed when the JVM exits.
    file.deleteOnExit();
    engine.exportWorld(file.getPath());
    run("ca");
    assertEquals(new Integer(0), report("count turtles"));
    engine.importWorld(file.getPath());
    // The second argument keeps string quotes, as in "two".
    assertEquals("[1 \"two\" true]", nLogo.agent.Dump.logoObject(report("g"), true));
    assertEquals(new Integer(2), report("count turtles"));
    assertEquals("high", report("value-from turtle 1 [hunger]"));
    assertEquals(engine.world.getBreed("WOLVES"), report("value-from turtle 1 [breed]"));
    assertEquals(new Integer(45), report("color-of turtle 0"));
    // patch 1 -1 has food 7, as every patch does.
    assertEquals(new Integer(7), report("value-from patch 1 -1 [food]"));
    // a file that is no exported world is refused, and the world stays
    nLogo.util.FileIO.writeFile(file.getPath(), "pxcor,pycor\n1,2\n");
    try {
      engine.importWorld(file.getPath());
      assertTrue(false);
    }
    catch (java.io.IOException ex) {
      assertEquals("not an exported world", ex.getMessage());
    }
    assertEquals(new Integer(2), report("count turtles"));
  }
}
