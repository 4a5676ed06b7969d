/*
 * Opens a modal Find dialog over a FindSupporter and remembers the text entered, which findAgain
 * then searches for. Pressing Find, or Enter in the field, stores the text, closes the dialog and
 * calls findAgain. Cancel and closing the window only close it. findAgain lowercases both strings,
 * searches from the target's start position, wraps to the beginning once, and then either selects
 * the match or beeps.
 */
package nLogo.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import nLogo.awt.FindSupporter;
import nLogo.awt.InterfaceUtils;

/**
 * Finds text in a FindSupporter: find asks what to look for, findAgain looks for it once more.
 * The search goes down from the selection, ignoring case, and wraps round to the start.
 */
public class FindDialog {
  private final FindSupporter target;
  private String searchText = null;

  public FindDialog(FindSupporter target) {
    this.target = target;
  }

  public void find() {
    // A Dialog needs an owner Frame, so if the target is not inside one, a new Frame that is never
    // shown is used.
    final Dialog dialog = new Dialog(InterfaceUtils.getFrame(target) != null
                                     ? InterfaceUtils.getFrame(target) : new java.awt.Frame(),
                                     "Find", true);
    dialog.setBackground(Color.lightGray);
    dialog.setLayout(new BorderLayout());
    // The field starts with the last text searched for, so a repeated search needs no retyping.
    final TextField field = new TextField(searchText == null ? "" : searchText, 30);
    dialog.add(field, BorderLayout.CENTER);
    java.awt.Panel buttons = new java.awt.Panel(new FlowLayout(FlowLayout.RIGHT));
    java.awt.Button findButton = new java.awt.Button("Find");
    java.awt.Button cancel = new java.awt.Button("Cancel");
    ActionListener doFind = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The text is stored before findAgain runs because findAgain reads only searchText; an
          // empty entry makes it return at once.
          searchText = field.getText();
          dialog.dispose();
          findAgain();
        }
      };
    findButton.addActionListener(doFind);
    field.addActionListener(doFind);
    cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dialog.dispose();
        }
      });
    dialog.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          dialog.dispose();
        }
      });
    buttons.add(cancel);
    buttons.add(findButton);
    dialog.add(buttons, BorderLayout.SOUTH);
    dialog.pack();
    InterfaceUtils.center(dialog, InterfaceUtils.getFrame(target));
    // The dialog is modal, so this call blocks until one of the listeners disposes of it.
    dialog.setVisible(true);
  }

  public void findAgain() {
    if (searchText == null || searchText.length() == 0)
      return;
    String text = target.getText().toLowerCase();
    String wanted = searchText.toLowerCase();
    int start = target.getStartFindPosDown();
    // Example: for the text "abcab", the search text "ab" and a start of 4, nothing is found from
    // 4, so the search wraps, finds index 0 and selects 0 to 2.
    int found = text.indexOf(wanted, start);
    if (found == -1)
      found = text.indexOf(wanted);
    if (found != -1)
      target.select(found, found + wanted.length());
    else
      java.awt.Toolkit.getDefaultToolkit().beep();
  }
}
