package nLogo.event;

/**
 * An object whose link components get the events that reach it, as its AWT children do.
 */
public interface EventLinkContainer {
  void addLinkComponent(Object c);
  /**
   * Read afresh on every raise that reaches this object; null entries are skipped.
   */
  Object[] getLinkComponents();
}
