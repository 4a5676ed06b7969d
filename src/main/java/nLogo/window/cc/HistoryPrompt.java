/*
 * A History button that builds a fresh popup menu each time it is pressed, listing the
 * ExecuteLine's run lines with the newest at the top, each shown with its prompt. Choosing an
 * entry puts its text and agent class back into the line without running it.
 */
package nLogo.window.cc;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import nLogo.awt.IconButton;

/**
 * A button that shows the lines run so far; choosing one puts it back in the line.
 */
class HistoryPrompt extends IconButton {
  private final ExecuteLine line;

  HistoryPrompt(ExecuteLine line) {
    this.line = line;
    displayName("History");
  }

  public void action() {
    PopupMenu menu = new PopupMenu();
    // Walks backwards so the newest line comes first. With no history, the menu is empty.
    for (int i = line.history.size() - 1; i >= 0; i--) {
      final ExecutionString string = (ExecutionString) line.history.elementAt(i);
      MenuItem item = new MenuItem(string.toString());
      item.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            line.setExecutionString(string);
          }
        });
      menu.add(item);
    }
    add(menu);
    // Opens just under the button.
    menu.show(this, 0, getSize().height);
  }
}
