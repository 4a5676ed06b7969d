package nLogo.event;

/**
 * An object whose events climb to its link parent rather than to its AWT parent.
 */
public interface EventLinkComponent {
  /**
   * Null means no link parent; the climb then uses the AWT parent.
   */
  Object getLinkParent();
}
