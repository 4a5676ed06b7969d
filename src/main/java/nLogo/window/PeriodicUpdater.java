package nLogo.window;

import nLogo.event.EventLinkComponent;
import nLogo.event.PeriodicUpdateEvent;
import nLogo.nvm.JobManager;
import nLogo.util.Exceptions;

/**
 * A thread that raises a PeriodicUpdateEvent every so often while running, so that the engine
 * lets its secondary jobs, such as monitors, run.
 */
final class PeriodicUpdater extends Thread implements EventLinkComponent {
  private final GUIEngine nle;
  /**
   * Set from other threads and read on each pass of run's loop.
   */
  private volatile boolean running = false;

  PeriodicUpdater(GUIEngine nle) {
    super("PeriodicUpdater");
    this.nle = nle;
    // Daemon, so this thread never keeps the program from exiting.
    setDaemon(true);
  }

  public Object getLinkParent() {
    return nle;
  }

  void running(boolean running) {
    this.running = running;
    if (running && !isAlive())
      start();
  }

  public void run() {
    while (running) {
      try {
        sleep(JobManager.PERIODIC_UPDATE_DELAY);
        new PeriodicUpdateEvent(this).raise();
      }
      catch (InterruptedException ex) {
        return;
      }
      catch (RuntimeException ex) {
        // A failure while raising is reported and the loop goes on; only an interrupt ends it at
        // once.
        Exceptions.handle(ex);
      }
    }
  }
}
