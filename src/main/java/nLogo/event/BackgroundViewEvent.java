package nLogo.event;

/**
 * Raised when one view comes to the front and another goes to the back.
 */
public class BackgroundViewEvent extends Event {
  private final Object foregroundedView;
  private final Object backgroundedView;

  /**
   * Both views are plain Objects, so the compiler checks nothing about their types.
   */
  public BackgroundViewEvent(Object raiser, Object foregroundedView, Object backgroundedView) {
    super(raiser);
    this.foregroundedView = foregroundedView;
    this.backgroundedView = backgroundedView;
  }

  public Object foregroundedView() {
    return foregroundedView;
  }

  public Object backgroundedView() {
    return backgroundedView;
  }
}
