/*
 * Stress loop that keeps editing and recompiling the procedures while App.compilingLots is true.
 * Each pass switches to tab 2 and either appends or strips a small fixed procedure. It then waits
 * a random delay under one second, returns to tab 0, compiles, presses each named button and
 * sleeps for sleepTime milliseconds. Appending and removing alternate, so the procedures text is
 * back to its start after every two passes.
 */
package nLogo.window;

import java.util.Date;

import nLogo.agent.LogoList;
import nLogo.util.Utils;

final class CompileLotsThread
    extends Thread {

  private final int sleepTime;
  private final LogoList buttonNames;

  /**
   * Flips on every pass. It starts false, so the first pass appends.
   */
  private boolean addingText;
  private final App app;
  private String textToAdd;

  private final String text() {
    return App.app.getProcedures();
  }

  public final void run() {
    setName("compilingLots");
    System.out.println("compiling lots");
    // Pass counter kept modulo 120. The timestamp prints when it is 0 or 100, that is, twice in
    // each 120-pass cycle.
    int temp = 0;
    // App.compilingLots is checked once per pass, so after it turns false the current pass
    // finishes before the loop ends.
    while (App.compilingLots) {
      System.out.print
          ("switching to procedures" + (temp % 100 == 0 ?
              " - " + new Date() : ""));
      // hiding the interface takes the keyboard focus from the Command Center's line; it gets
      // it back after the pass, so that the line typed again there stops the passes
      java.awt.Component focusOwner =
          nLogo.awt.InterfaceUtils.getFrame(app).getFocusOwner();
      App.app.selectTab(2);
      System.out.print("\tadding/removing text");
      addingText = !addingText;
      if (addingText)
        App.app
            .setProcedures(text() + textToAdd);
      else {
        // Removal cuts off the last textToAdd.length() characters. This relies on the previous
        // pass having appended exactly that text at the end.
        int textLength = text().length();
        App.app.setProcedures(text()
            .substring(0, textLength - textToAdd.length()));
      }
      // Delay is 0 to 999 milliseconds.
      int randomDelay =
          (int) (Utils.random.nextDouble() * 1000);
      System.out.print("\tdelaying " +
          randomDelay + "...");
      try {
        Thread.sleep(randomDelay);
      } catch (InterruptedException ie) {
        ie.printStackTrace();
      }
      System.out.print("\tswitching to interface");
      App.app.selectTab(0);
      if (focusOwner != null)
        focusOwner.requestFocus();
      System.out.print("\tcompiling...");
      App.app.compile();
      System.out.println("\tdone compiling - sleeping for " +
          sleepTime);
      // Buttons are pressed in list order, and each element is cast to String.
      for (int i = 0; i < buttonNames.size(); i++)
        App.app.pressButton((String) buttonNames.elementAt(i));
      try {
        Thread.sleep(sleepTime);
      } catch (InterruptedException ie) {
        ie.printStackTrace();
      }
      temp++;
      temp = temp % 120;
    }
    System.out.println("done compiling lots");
  }

  CompileLotsThread(App app, int sleepTime, LogoList buttonNames, String threadName) {
    super(threadName);
    this.sleepTime = sleepTime;
    this.buttonNames = buttonNames;
    this.app = app;
    addingText = false;
    textToAdd = "\nto foo\nshow 1\nend";
    init(app, threadName);
  }

  private final void init(App app, String threadName) {
  }

}
