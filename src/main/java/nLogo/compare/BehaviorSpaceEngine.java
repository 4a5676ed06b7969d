package nLogo.compare;

import nLogo.window.ButtonWidget;

/**
 * Runs an experiment on a thread of its own, so the windows stay live while it runs.
 */
class BehaviorSpaceEngine extends Thread {
  private final SetupPanel setupPanel;
  private final ButtonWidget setupButton;
  private final ButtonWidget foreverButton;
  private final String behaviorCode;
  private final String exitCondition;

  BehaviorSpaceEngine(SetupPanel setupPanel, ButtonWidget setupButton, ButtonWidget foreverButton,
                      String behaviorCode, String exitCondition) {
    super("BehaviorSpaceEngine");
    this.setupPanel = setupPanel;
    this.setupButton = setupButton;
    this.foreverButton = foreverButton;
    this.behaviorCode = behaviorCode;
    this.exitCondition = exitCondition;
  }

  /**
   * The whole experiment runs inside runJobs, so this thread ends only when that call returns.
   */
  public void run() {
    setupPanel.runJobs(setupButton, foreverButton, behaviorCode, exitCondition);
  }
}
