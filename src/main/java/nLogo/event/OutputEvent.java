/*
 * Carries an OutputObject from an OutputEventRaiser to each OutputEventHandler in the raiser's
 * tree, where handlers read it through outputObject().
 */
package nLogo.event;

import nLogo.util.OutputObject;

/**
 * Carries output to be shown.
 */
public class OutputEvent extends Event {
  private final OutputObject outputObject;
  private final boolean toOutputArea;

  public OutputEvent(OutputEventRaiser raiser, OutputObject outputObject, boolean toOutputArea) {
    super(raiser);
    this.outputObject = outputObject;
    this.toOutputArea = toOutputArea;
  }

  public OutputObject outputObject() {
    return outputObject;
  }
}
