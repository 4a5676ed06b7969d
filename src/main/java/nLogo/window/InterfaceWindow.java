package nLogo.window;

import java.awt.BorderLayout;
import java.awt.ScrollPane;

import nLogo.awt.Container;

/**
 * The Interface tab: the model's widgets, scrolling when they don't fit.
 */
public class InterfaceWindow extends Container {
  private final InterfacePanel interfacePanel;

  public InterfaceWindow(GUIEngine nle) {
    interfacePanel = new InterfacePanel(nle.graphicsWidget, nle.graphManager, false, true);
    setLayout(new BorderLayout());
    ScrollPane scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
    scrollPane.add(interfacePanel);
    add(scrollPane, BorderLayout.CENTER);
  }

  public InterfacePanel getInterfacePanel() {
    return interfacePanel;
  }

  public java.awt.Dimension getPreferredSize() {
    java.awt.Dimension size = interfacePanel.getPreferredSize();
    return new java.awt.Dimension(Math.max(400, size.width + 20), Math.max(300, size.height + 20));
  }

  public void requestFocus() {
    interfacePanel.requestFocus();
  }
}
