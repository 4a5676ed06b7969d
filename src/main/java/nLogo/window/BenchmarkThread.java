/*
 * Background thread that carries out one BenchmarkEvent, choosing the action from its iteration
 * count. The sentinel -3 dumps all models and -2 compiles all models, and both refuse a model
 * name. The sentinel -337 opens a sample model whose name contains the given text. Any other count
 * runs benchmarks: all of them when the name is null, or the one named file under
 * models/benchmarks otherwise.
 */
package nLogo.window;

import java.io.IOException;
import java.util.Vector;

import nLogo.awt.InterfaceUtils;
import nLogo.awt.OptionDialog;
import nLogo.compiler.CompilerError;
import nLogo.event.BenchmarkEvent;
import nLogo.util.Exceptions;
import nLogo.window.sampledialog.Samples;

final class BenchmarkThread
    extends Thread {

  private final App app;
  private final BenchmarkEvent event;

  public final void run() {
    int iterations = event.iterations();
    String name = event.name();

    // A name given with -3 or -2 throws a RuntimeException, which ends this thread without running
    // anything.
    if (iterations == -3) {
      if (name != null)
        throw new RuntimeException("can't use _bench1" + " with -3 arg");
      app.dumpAllModels();
    }
    else if (iterations == -2) {
      if (name != null)
        throw new RuntimeException("can't use _bench1" + " with -2 arg");
      app.compileAllModels();
    }
    else if (iterations == -337) {
        // open a sample model whose name contains the given substring
      try {
        Vector matches;
        matches = Samples.findModelsBySubstring(name);

        // With no match, a command prints a message. For name "ants" the command is: print "no
        // models matching \"ants\" found".
        if (matches.size() == 0)
          app.command("print \"no models matching \\\"" +
              name + "\\\" found\"");
        else {
          String fullName = null;
          if (matches.size() == 1)
            fullName = (String) matches.elementAt(0);
          else {
              // more than one match: let the user choose one
            String[] options = new String[matches.size()];
            matches.copyInto(options);
            // An index of -1 is treated as no choice, so fullName stays null and nothing is
            // opened.
            int i =
                OptionDialog.show(InterfaceUtils.getFrame(app),
                    "You must choose!", "", options, 300, true, true);
            if (i != -1)
              fullName = options[i];
          }
          // The model opens under its matched name with ".nlogo" appended, using source fetched
          // from Samples.
          if (fullName != null)
            app.openFromSource(fullName + ".nlogo",
                ((Samples.getModelSource(fullName))));
        }
      } catch (IOException ex) {
        Exceptions.handle(ex);
      } catch (CompilerError ex) {
        Exceptions.handle(ex);
      }
    }
    else {
      if (name == null)
        app.runAllBenchmarks(iterations);
      else
        app.runBenchmark("models/benchmarks/" + name +
            ".nlogo", iterations);
    }
  }

  BenchmarkThread(App app, BenchmarkEvent event, String threadName) {
    super(threadName);
    this.event = event;
    this.app = app;
    init(app, threadName);
  }

  private final void init(App app, String threadName) {
  }

}
