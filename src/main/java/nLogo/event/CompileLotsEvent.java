package nLogo.event;

import nLogo.agent.LogoList;

/**
 * Turns on or off the test mode that compiles and presses buttons over and over.
 */
public class CompileLotsEvent extends Event {
  private final LogoList buttonNames;
  private final int sleepTime;

  /**
   * Both values are stored as given; nothing here checks the range of sleepTime.
   */
  public CompileLotsEvent(CompileLotsEventRaiser raiser, LogoList buttonNames, int sleepTime) {
    super(raiser);
    this.buttonNames = buttonNames;
    this.sleepTime = sleepTime;
  }

  public LogoList buttonNames() {
    return buttonNames;
  }

  public int sleepTime() {
    return sleepTime;
  }
}
