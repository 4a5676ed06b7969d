package nLogo.awt;

/**
 * A secondary window of the application, such as a tool's. Menu shortcuts typed in it go to the
 * main window's menu bar.
 */
public class Window extends Frame {
  public Window(String title) {
    super(title);
  }
}
