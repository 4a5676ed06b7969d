package nLogo.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import nLogo.util.Exceptions;

/**
 * Runs a task on a thread of its own behind a modal dialog that shows the message. The
 * constructor returns when the task has finished, or at once when returnAtOnce is set.
 */
public final class ModalProgressTask {
  public ModalProgressTask(java.awt.Frame owner, Runnable task, String message) {
    this(owner, task, message, false);
  }

  /**
   * A caller that the task may wait on, such as a job's own thread halting, sets returnAtOnce:
   * the dialog is shown from the event thread and closes by itself when the task has finished.
   */
  public ModalProgressTask(java.awt.Frame owner, final Runnable task, String message,
                           boolean returnAtOnce) {
    final Dialog dialog = new Dialog(owner != null ? owner : new java.awt.Frame(), true);
    dialog.setBackground(Color.lightGray);
    dialog.setLayout(new BorderLayout());
    dialog.add(new java.awt.Label("  " + message + "  "), BorderLayout.CENTER);
    dialog.pack();
    dialog.setResizable(false);
    InterfaceUtils.center(dialog, owner);
    dialog.addWindowListener(new WindowAdapter() {
        public void windowOpened(WindowEvent e) {
          new Thread("ModalProgressTask") {
            public void run() {
              try {
                task.run();
              }
              catch (RuntimeException ex) {
                Exceptions.handle(ex);
              }
              finally {
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                      dialog.setVisible(false);
                      dialog.dispose();
                    }
                  });
              }
            }
          }.start();
        }
      });
    if (returnAtOnce)
      EventQueue.invokeLater(new Runnable() {
          public void run() {
            dialog.setVisible(true);
          }
        });
    else
      dialog.setVisible(true);
  }
}
