/*
 * Fixed AWT colors shared by the interface's widgets: white for the panel and one RGB background
 * per widget kind, with sliders and switches sharing one value.
 */
package nLogo.window;

import java.awt.Color;

/**
 * The colors of the interface's widgets.
 */
public final class InterfaceColors {
  public static final Color INTERFACE_BACKGROUND = Color.white;
  public static final Color BUTTON_BACKGROUND = new Color(200, 200, 255);
  public static final Color SLIDER_BACKGROUND = new Color(180, 230, 180);
  public static final Color SWITCH_BACKGROUND = new Color(180, 230, 180);
  public static final Color MONITOR_BACKGROUND = new Color(240, 230, 160);
  public static final Color COMMAND_CENTER_BACKGROUND = new Color(220, 220, 220);
  public static final Color PLOT_BACKGROUND = new Color(240, 240, 240);
}
