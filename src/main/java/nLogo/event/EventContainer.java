package nLogo.event;

import java.util.Vector;

/**
 * A component that keeps some events to itself. An event whose class is in eventsContained()
 * and that is raised inside the container goes no higher than it; one whose class is in
 * eventsExcluded() and that is raised outside does not enter it.
 */
public interface EventContainer {
  /**
   * Holds Class objects matched by equals, so only the exact event class counts, not its
   * subclasses.
   */
  Vector eventsContained();
  void eventsContained(Vector eventsContained);
  Vector eventsExcluded();
  void eventsExcluded(Vector eventsExcluded);
}
