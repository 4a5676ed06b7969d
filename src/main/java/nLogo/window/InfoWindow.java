/*
 * Holds the model's information text in one monospaced, white text area and raises a DirtyEvent
 * when the text changes. info(String) replaces the text with the loading flag set, so that a load
 * is not taken for an edit.
 */
package nLogo.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import nLogo.awt.Container;
import nLogo.awt.InterfaceUtils;
import nLogo.awt.TextArea;
import nLogo.event.DirtyEvent;
import nLogo.event.DirtyEventRaiser;

/**
 * The Information tab: the model's description, edited as plain text.
 */
public class InfoWindow extends Container implements DirtyEventRaiser {
  final TextArea text = InterfaceUtils.makeTextArea(true, false);
  /**
   * The text listener checks this flag and raises no DirtyEvent while it is true; only
   * info(String) sets it, around its setText call.
   */
  private boolean loading = false;

  public InfoWindow() {
    setLayout(new BorderLayout());
    text.setFont(new Font("Monospaced", Font.PLAIN, 12));
    text.setBackground(Color.white);
    text.addTextListener(new TextListener() {
        public void textValueChanged(TextEvent e) {
          if (!loading)
            new DirtyEvent(InfoWindow.this).raise();
        }
      });
    add((java.awt.Component) text, BorderLayout.CENTER);
  }

  public String info() {
    return text.getText();
  }

  public void info(String info) {
    loading = true;
    text.setText(info);
    // Puts the caret at the start, so newly loaded text shows from its top.
    text.setCaretPosition(0);
    loading = false;
  }
}
