package nLogo.window;

import java.awt.BorderLayout;
import java.awt.ScrollPane;

import nLogo.awt.Container;
import nLogo.awt.Panel;

/**
 * The Interface tab: the model's widgets, scrolling when they don't fit.
 */
public class InterfaceWindow extends Container {
  private final InterfacePanel interfacePanel;

  public InterfaceWindow(GUIEngine nle) {
    interfacePanel = new InterfacePanel(nle.graphicsWidget, nle.graphManager, false, true);
    setLayout(new BorderLayout());
    ScrollPane scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
    // a panel of our own that doesn't clear first, in place of the plain one the scroll pane
    // would put around the lightweight panel: the interface panel paints its own background
    Panel panel = new Panel();
    // The interface panel fills this panel, and this panel is what the scroll pane scrolls.
    panel.setLayout(new BorderLayout());
    panel.add(interfacePanel, BorderLayout.CENTER);
    scrollPane.add(panel);
    add(scrollPane, BorderLayout.CENTER);
  }

  public InterfacePanel getInterfacePanel() {
    return interfacePanel;
  }

  public java.awt.Dimension getPreferredSize() {
    java.awt.Dimension size = interfacePanel.getPreferredSize();
    // Asks 20 pixels beyond the panel each way, and never less than 400 by 300: a 500 by 200 panel
    // gives 520 by 300.
    return new java.awt.Dimension(Math.max(400, size.width + 20), Math.max(300, size.height + 20));
  }

  public void requestFocus() {
    interfacePanel.requestFocus();
  }
}
